/*
 * Merges several named rule sets into one new AbstractRuleSet: each name is looked up through the
 * Context-held RuleSetEngine, initialised with the session, and its rules are copied in by rule
 * ID.
 */
package mirevel.engine.impl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import mirevel.context.Context;
import mirevel.engine.AbstractRuleSet;
import mirevel.engine.DRule;
import mirevel.engine.IRuleSet;
import mirevel.engine.Session;
import mirevel.engine.context.Log;

/**
 *工厂类，通过ruleSetName获取规则。
 *
 */
public class RuleSetFactory {
	
	/**
	 *获取规则集接口
	 *
	 * @param session
	 * @param fileName 规则集名字
	 * @return IRuleSet 规则集
	 */
	public static IRuleSet getRuleSet(Session session,String... fileName){
		AbstractRuleSet abstractRuleSet = new AbstractRuleSet();
		String fileNames = "";
		for (String file : fileName) {
			fileNames += file+",";
		}
		// Drops the trailing comma, so names a and b log as "a,b"; with no names the string stays
		// empty and nothing is logged.
		int lastComma = fileNames.lastIndexOf(",");
		if (lastComma >= 0) {
			fileNames = fileNames.substring(0, lastComma);
		}
		if(!"".equals(fileNames)){
			Log.info("### 获取RuleSet:根据文件名[%s]获取RuleSet",fileNames);
		}
		for (String file: fileName){
			IRuleSet ruleSet = null;
			try {
				ruleSet = Context.getInstance(RuleSetEngine.class).getRuleSet(file);
				if(ruleSet != null){
					ruleSet.init(session);
				}else{
					Log.info("### 异常信息:根据文件名[%s]获取RuleSet失败！具体信息查看app.trc日志",file);
				}
			}catch (Exception e) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				Log.info("### 异常信息：获取RuleSet(%s)异常:%s",file,sw.getBuffer().toString());
				e.getStackTrace();
			}

			Map<String, DRule> dRules = abstractRuleSet.rules;
			// A name whose lookup returned null or threw adds nothing; if only init threw, its
			// rules are still merged, and a later set replaces an earlier rule with the same ID.
			if (ruleSet != null)
				for (DRule dr : ruleSet.getRules()) {
					dRules.put(dr.getRuleID(), dr);
				}
		}
		return abstractRuleSet;
	}
}
