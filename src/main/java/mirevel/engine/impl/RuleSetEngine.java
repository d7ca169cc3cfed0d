/*
 * Keeps one supplier per rule set name; each getRuleSet calls its supplier again, so a reloading
 * supplier can hand back a newer rule set.
 */
package mirevel.engine.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import mirevel.engine.IRuleSet;

/**
 * 规则引擎，按名字存储加载的规则集。
 */
public class RuleSetEngine {

	private final Map<String, Supplier<IRuleSet>> ruleSets = new HashMap<String, Supplier<IRuleSet>>();

	public void loadRules(String name, Supplier<IRuleSet> ruleSet) {
		ruleSets.put(name, ruleSet);
	}

	public IRuleSet getRuleSet(String name) {
		Supplier<IRuleSet> ruleSet = ruleSets.get(name);
		// Unknown names give null instead of an exception.
		return ruleSet == null ? null : ruleSet.get();
	}
}
