/*
 * Runs rule sets from the command line: loads them from app/<project>, then, between RULE.begin
 * and RULE.end, puts the remaining arguments in as input, calls the named sets and prints the
 * String output.
 */
package mirevel.example;

import java.io.File;
import java.util.Arrays;

import mirevel.dsl.ruleset.RuleSetModule;
import mirevel.engine.RULE;
import mirevel.util.ResourceLocator;

/**
 * 示例：代替框架调用 @AfterConfig，再像脚本一样调用 RULE。
 * 参数：<project> <ruleset>[,<ruleset>...] [fact ...]
 */
public class RuleScript {

	public static void main(String[] args) {
		new RuleSetModule().loadRules(new ResourceLocator(new File("app/" + args[0])), RuleScript.class.getClassLoader());
		RULE.begin();
		// subList(2, args.length) requires at least two arguments.
		RULE.setInput(Arrays.asList(args).subList(2, args.length));
		RULE.callRuleSet(args[1].split(","));
		System.out.println(RULE.getOutput(String.class));
		RULE.end();
	}
}
