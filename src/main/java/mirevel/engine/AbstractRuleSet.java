/*
 * Holds rules in a map keyed by rule ID, so adding a rule with an ID that is already present
 * replaces the older one. getRules copies the map's values into a new list in HashMap iteration
 * order, which is unspecified. getSortedRules orders that copy by descending salience. init hands
 * one session to every rule.
 */
package mirevel.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mirevel.engine.context.Log;

public class AbstractRuleSet implements IRuleSet {

	public Map<String, DRule> rules = new HashMap<String, DRule>();

	public AbstractRuleSet() {
	}

	public void addRule(DRule rule) {
		this.rules.put(rule.getRuleID(), rule);
	}

	public List<DRule> getRules() {
		List<DRule> list = new ArrayList<DRule>();
		for (Iterator<String> it = this.rules.keySet().iterator(); it.hasNext();) {
			list.add(this.rules.get(it.next()));
		}
		return list;
	}

	public DRule getRule(String ruleId) {
		return this.rules.get(ruleId);
	}

	public List<DRule> getSortedRules() {
		List<DRule> list = getRules();
		Comparator<DRule> comp = new Comparator<DRule>() {
			// Higher salience sorts first, so saliences 1, 5 and 3 come out as 5, 3, 1.
			public int compare(DRule u1, DRule u2) {
				if (u1.getSalience() < u2.getSalience())
					return 1;
				if (u1.getSalience() == u2.getSalience()) {
					return 0;
				}
				return -1;
			}
		};
		Log.info("### before sort List<DRule>: %s", list); 
		// Collections.sort is stable, so rules with equal salience keep their order from getRules.
		Collections.sort(list, comp);
		Log.info("### after sort List<DRule>: %s", list); 
		return list;
	}

	public void init(Session sess) {
		Iterator<DRule> itt = this.rules.values().iterator();
		while (itt.hasNext()) {
			DRule r = itt.next();
			r.init(sess);
		}
	}
}
