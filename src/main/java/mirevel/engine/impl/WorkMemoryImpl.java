/*
 * Implements WorkingMemory in memory with four hash maps: fact lists by type key, globals by
 * class, globals by name, and parameters by rule ID and then by name.
 */
package mirevel.engine.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mirevel.engine.Fact;
import mirevel.engine.Session;
import mirevel.engine.WorkingMemory;

public class WorkMemoryImpl implements WorkingMemory {

	Map<Class<?>, List<Fact>> facts = new HashMap<Class<?>, List<Fact>>();

	Map<Class<?>, Object> globalsByType = new HashMap<Class<?>, Object>();

	Map<String, Object> globals = new HashMap<String, Object>();

	//规则ID => (参数名 => 参数值)
	Map<String, Map<String, Object>> params = new HashMap<String, Map<String, Object>>();

	@Override
	public Session createSession() {
		return new SessionImpl(this);
	}

	@Override
	public <T> Fact<T> insertFact(Class<?> type, T obj) {
		Fact<T> fact = new Fact<T>(obj);
		// A type's list is created on its first insert; facts stay in insertion order and
		// duplicates are kept.
		facts.computeIfAbsent(type, k -> new ArrayList<Fact>()).add(fact);
		return fact;
	}

	@Override
	public List<Fact> getFact(Class<?> type) {
		// For an unknown type a new empty list is returned but not stored, so adding to that list
		// does not change the memory.
		return facts.getOrDefault(type, new ArrayList<Fact>());
	}

	@Override
	public void setGlobal(Class<?> type, Object obj) {
		globalsByType.put(type, obj);
	}

	@Override
	public <T> T getGlobal(Class<T> type) {
		// type.cast throws ClassCastException if setGlobal(Class, Object) stored a value of
		// another class under this key.
		return type.cast(globalsByType.get(type));
	}

	@Override
	public void setGlobal(String key, Object obj) {
		globals.put(key, obj);
	}

	@Override
	public Object getGlobal(String key) {
		return globals.get(key);
	}

	@Override
	public void setDRuleParam(String ruleId, String key, Object obj) {
		params.computeIfAbsent(ruleId, k -> new HashMap<String, Object>()).put(key, obj);
	}

	@Override
	public Object getDRuleParam(String ruleId, String key) {
		// An unknown rule ID and an unknown key both give null.
		return params.getOrDefault(ruleId, new HashMap<String, Object>()).get(key);
	}
}
