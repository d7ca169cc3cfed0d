/*
 * Tracks fact objects against their Fact wrappers and hands fact creation, globals and rule
 * parameters to the WorkingMemory. Rules run by callRules receive this session and change facts
 * through insert, update and delete, which act on factMap.
 */
package mirevel.engine.impl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mirevel.engine.DRule;
import mirevel.engine.Fact;
import mirevel.engine.FactStatus;
import mirevel.engine.IRuleSet;
import mirevel.engine.Session;
import mirevel.engine.WorkingMemory;
import mirevel.engine.context.Log;

public class SessionImpl implements Session {

	/**
	 * Keyed by the fact object itself, so lookups rely on its equals and hashCode staying
	 * unchanged while it is stored.
	 */
	Map<Object, Fact> factMap = new HashMap<Object, Fact>();

	WorkingMemory wm;

	public SessionImpl(WorkingMemory wm) {
		this.wm = wm;
	}

	@Override
	public <T> void update(T newT, T oldT) {
		// Removing before putting again moves the same wrapper from the old key to the new one, so
		// one wrapper never sits under two keys.
		Fact fact = factMap.remove(oldT);
		//如果要删除的事实类型fact为null说明没有该事实
		if (fact == null) {
			Log.warn("要更新的[%s]不存在！", oldT);
			return;
		}
		//已经存在要修改的事实类型fact，则设置fact中的objFact的值为newT，并且把获取到的fact放入到factMap集合
		fact.setObjFact(newT);
		factMap.put(newT, fact);
	}

	@Override
	public <T> void insert(T t) {
		//能够插入的话，fact为事实类型，则保存到factMap集合中
		if (t != null) {
			// Inserting an equal object again replaces its entry with the new wrapper from
			// insertFact.
			factMap.put(t, wm.insertFact(t.getClass(), t));
		} else {//如果事实为null，则打印一条提示信息
			Log.info("### session insert [%s]", t);
		}
	}

	/**
	 * t must already be in factMap; the entry is only marked DELETE and stays in the map.
	 */
	@Override
	public <T> void delete(T t) {
		//把要删除的事实类型从factMap中取出，并调用它的setFactStatus()方法修改它的状态
		factMap.get(t).setFactStatus(FactStatus.DELETE);
	}

	@Override
	public <T> T getGlobal(Class<T> type) {
		return wm.getGlobal(type);
	}

	@Override
	public Object getGlobal(String key) {
		return wm.getGlobal(key);
	}

	@Override
	public void setGlobal(String key, Object obj) {
		wm.setGlobal(key, obj);
	}

	@Override
	public Object getDRuleParam(String ruleId,String key) {
		return wm.getDRuleParam(ruleId,key);
	}

	@Override
	public WorkingMemory getWorkingMemory() {
		return wm;
	}

	@Override
	public <T> T registerFact(Fact<T> fact) {
		T t = fact.getObjFact();
		//把参数fact事实及该事实对象添加到factMap中
		factMap.put(t, fact);
		return t;
	}

	@Override
	public <T> T unRegisterFact(Fact<T> fact) {
		T t = fact.getObjFact();
		//根据该事实类型对象，把参数fact事实类型及该事实对象从factMap中删除
		factMap.remove(t);
		return t;
	}
	@Override
	public void callRules(IRuleSet ruleSet){
		List<DRule> sortedRules = ruleSet.getSortedRules();
		for(DRule rule : sortedRules){
			try {
				if(!rule.isEnable()){
					continue;
				}
				Log.info("### Session 调用规则[%s]开始",rule);
				rule.callRule(this);
			}catch (Exception e) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				Log.info("	### 异常信息：Session 调用规则%s异常:%s",rule,sw.getBuffer().toString());
				e.printStackTrace();
			} finally {
				// A disabled rule also reaches this block through continue, and this check keeps
				// it from logging an end.
				if(rule.isEnable()){
					Log.info("### Session 调用规则[%s]结束\n",rule);
				}
			}
		}
	}

}
