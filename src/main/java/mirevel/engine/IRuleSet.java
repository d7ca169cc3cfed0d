/*
 * Exposes the rules as given and sorted, plus an init step taking a session.
 */
package mirevel.engine;

import java.util.List;

public interface IRuleSet {

	List<DRule> getRules();

	List<DRule> getSortedRules();

	void init(Session sess);
}
