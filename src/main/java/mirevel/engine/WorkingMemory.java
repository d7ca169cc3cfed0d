/*
 * Holds facts grouped by a type key, globals by class and by name, and per-rule parameters, and
 * creates sessions that work on it.
 */
package mirevel.engine;

import java.util.List;

public interface WorkingMemory {

	Session createSession();

	<T> Fact<T> insertFact(Class<?> type, T obj);

	/**
	 * 从不返回null。
	 */
	List<Fact> getFact(Class<?> type);

	void setGlobal(Class<?> type, Object obj);

	<T> T getGlobal(Class<T> type);

	void setGlobal(String key, Object obj);

	Object getGlobal(String key);

	void setDRuleParam(String ruleId, String key, Object obj);

	Object getDRuleParam(String ruleId, String key);
}
