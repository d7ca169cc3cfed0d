/*
 * Writes .ruleset files under app/t/ruleset, loads them through RuleSetModule and checks RULE
 * output. The tests check that rules run by salience and that a broken set is skipped without
 * blocking the others. They also check that a rewritten file is used on the next run and that a
 * missing folder is reported in the log.
 */
package mirevel.dsl.ruleset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import mirevel.engine.RULE;
import mirevel.util.ResourceLocator;

/**
 * Runs in target/ (surefire's working directory), where it writes app/ and tmp/.
 */
public class RuleSetModuleTest {

	private static final File DIR = new File("app/t/ruleset");

	private static void write(String name, String rules) throws Exception {
		Files.writeString(new File(DIR, name).toPath(), rules);
	}

	private void load(String project) {
		new RuleSetModule().loadRules(new ResourceLocator(new File("app/" + project)), getClass().getClassLoader());
	}

	private static List run(String... names) {
		RULE.begin();
		RULE.callRuleSet(names);
		List output = RULE.getOutput(String.class);
		RULE.end();
		return output;
	}

	@Test
	public void loadsEachSetPastBrokenOnesAndReloadsChangedFile() throws Exception {
		// mkdirs on notes also creates DIR, which write needs before Files.writeString can create
		// files in it.
		new File(DIR, "notes").mkdirs();
		write("a.ruleset", "rule \"one\" desc \"d\" salience 2 { session.insert(ruleID + ruleDesc + getSalience) }\n"
				+ "rule \"two\" salience 3 { session.insert(ruleID + getSalience) }\n"
				+ "rule \"off\" disabled { session.insert(ruleID) }");
		write("b.ruleset", "rule \"bad\" { session.insert(unknown) }");
		write("c.ruleset", "rule \"c\" { session.insert(ruleID + getSalience) }");
		load("t");
		// two (salience 3) runs before one (2), which gives "oned2" from ID one, description d and
		// salience 2; off is disabled, b adds nothing, and c shows the default salience 1.
		assertEquals(Arrays.asList("two3", "oned2", "c1"), run("a", "b", "c"));
		// Rewriting a.ruleset changes its modification time, so the next run sees only rule new.
		write("a.ruleset", "rule \"new\" { session.insert(ruleID) }");
		assertEquals(Arrays.asList("new"), run("a"));
	}

	@Test
	public void missingRulesetFolderIsLogged() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Log writes to System.out, so the output is captured here and restored in finally even if
		// loading throws.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			load("none");
		} finally {
			System.setOut(out);
		}
		assertTrue(log.toString("UTF-8").contains("ruleset目录为空!"));
	}
}
