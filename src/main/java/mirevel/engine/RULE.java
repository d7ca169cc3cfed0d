/*
 * Gives rule scripts static access to one working memory and session, both kept in Context. begin
 * creates a fresh pair and stores them. Every other method looks them up from Context on each
 * call, so begin must run before them. end sets both entries back to null. setInput inserts facts,
 * getOutput reads back the ones not deleted, and callRuleSet runs the named rule sets within the
 * current session.
 */
package mirevel.engine;

import java.util.ArrayList;
import java.util.List;

import mirevel.context.Context;
import mirevel.engine.context.Log;
import mirevel.engine.impl.RuleSetFactory;
import mirevel.engine.impl.WorkMemoryImpl;

/**
 * 供脚本访问的静态库: WM/Session
 *
 */
public class RULE {
	private static WorkingMemory getWM() {
		return Context.getInstance(WorkingMemory.class);
	}

	private static Session getSession() {
		return Context.getInstance(Session.class);
	}

	public static void begin() {
		Log.info("############# RULESET BEGIN ##############");
		WorkingMemory wm = new WorkMemoryImpl();
		// The session is created from this working memory, so it works on the facts inserted
		// through getWM.
		Session session = wm.createSession();
		Context.setInstance( WorkingMemory.class, wm);
		Context.setInstance( Session.class, session);
	}
	
	public static void setInput( List inputFact ) {
		for ( Object f: inputFact) {
			// Each fact is filed under its runtime class, not the list's declared element type.
			getWM().insertFact( f.getClass(), f);
		}
	}
	@SuppressWarnings("unchecked")
	public static List getOutput( Class clazz ) {
		List result = new ArrayList();
		List<Fact> facts = getWM().getFact(clazz);
		Log.info("### getOutput(%s) => size : [%s]", clazz.getName(), facts.size());
		for(Fact f : facts) {
			// Facts marked DELETE are left out, so rules can remove outputs without taking them
			// out of memory.
			if ( f.getFactStatus() != FactStatus.DELETE ) {
				result.add( f.getObjFact() );
			}
		}
		return result;
	}

	public static <T> void setGlobal( T var ) {
		// The key is the value's runtime class, so a subclass instance is stored under the
		// subclass.
		getWM().setGlobal( var.getClass(), var );
	}
	
	public static <T> void setGlobal( String key, Object var ) {
		getWM().setGlobal( key, var );
	}
	
	public static <T> void setDRuleParam( String ruleId, String key, Object var ) {
		getWM().setDRuleParam(ruleId, key, var );
	}
	
	public static void callRuleSet( String ... rulefile ) {
		// Both getSession calls read the same Context entry, so the rule sets are built and run
		// for one session.
		getSession().callRules( RuleSetFactory.getRuleSet(getSession(), rulefile) );
	}
	
	/**
	 * After end, getWM and getSession return whatever Context gives for a null entry, until begin
	 * runs again.
	 */
	public static void end() {
		Log.info("############# RULESET END ##############");
		
		//Session结束，清空上下文中的WorkingMemory与Session
		Context.setInstance(WorkingMemory.class, null);
		Context.setInstance(Session.class, null);
	}
	
}
