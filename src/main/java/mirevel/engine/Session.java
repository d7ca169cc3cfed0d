/*
 * Defines what rule code can do: add, replace and remove facts, register or unregister Fact
 * wrappers, read globals by type or key, and read per-rule parameters.
 */
package mirevel.engine;

/**
 * 规则通过Session操作工作内存中的事实，读取全局变量与规则参数。
 */
public interface Session {

	<T> void insert(T t);

	<T> void update(T newT, T oldT);

	<T> void delete(T t);

	<T> T registerFact(Fact<T> fact);

	<T> T unRegisterFact(Fact<T> fact);

	<T> T getGlobal(Class<T> type);

	Object getGlobal(String key);

	void setGlobal(String key, Object obj);

	Object getDRuleParam(String ruleId, String key);

	WorkingMemory getWorkingMemory();

	void callRules(IRuleSet ruleSet);
}
