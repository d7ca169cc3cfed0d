/*
 * Tests RULE against hand-built rule sets. The sets are registered in a RuleSetEngine that is
 * placed on the shared Context prototype before RULE.begin, so no rule files are involved. Each
 * test runs between the begin and end fixtures.
 */
package mirevel.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import mirevel.context.Context;
import mirevel.engine.impl.RuleSetEngine;

public class RULETest {

	private final RuleSetEngine engine = new RuleSetEngine();

	@Before
	public void begin() {
		Context.getPrototype().setInstance(RuleSetEngine.class, engine);
		RULE.begin();
	}

	@After
	public void end() {
		RULE.end();
	}

	/**
	 * Builds an anonymous DRule that runs body and has the given ID and salience; enable keeps its
	 * default value.
	 */
	private static DRule rule(String id, int salience, Consumer<Session> body) {
		DRule rule = new DRule() {
			@Override
			public void callRule(Session ses) {
				body.accept(ses);
			}
		};
		rule.setRuleID(id);
		rule.setSalience(salience);
		return rule;
	}

	private void register(String name, DRule... rules) {
		AbstractRuleSet set = new AbstractRuleSet();
		Arrays.asList(rules).forEach(set::addRule);
		// The supplier always returns the same set, so repeated lookups share the same rule
		// objects.
		engine.loadRules(name, () -> set);
	}

	@Test
	public void scriptHandsInputGlobalsAndParamsToRules() {
		register("s", rule("r", 1, s -> s.insert(s.getGlobal(Integer.class) + "" + s.getGlobal("k") + s.getDRuleParam("r", "p"))));
		RULE.setInput(Arrays.asList("in"));
		RULE.setGlobal(7);
		RULE.setGlobal("k", "v");
		RULE.setDRuleParam("r", "p", "x");
		RULE.callRuleSet("s");
		// Input facts come first in the output, followed by the rule's insert: Integer global 7,
		// then v for key k, then x for parameter p of rule r.
		assertEquals(Arrays.asList("in", "7vx"), RULE.getOutput(String.class));
		// end also runs here, before @After; afterwards the thread's context holds no
		// WorkingMemory.
		RULE.end();
		assertNull(Context.getInstance(WorkingMemory.class));
	}

	@Test
	public void rulesRunBySalienceSkippingDisabledAndPastFailures() {
		DRule off = rule("off", 9, s -> s.insert("off"));
		off.setEnable(false);
		register("s", rule("low", 1, s -> s.insert("low")), off, rule("high", 7, s -> s.insert("high")),
				rule("fail", 5, s -> s.delete("not registered")));
		RULE.callRuleSet("s");
		// high (7) runs before low (1); off is disabled, and fail, which deletes an object that
		// was never inserted, adds nothing and does not stop low from running.
		assertEquals(Arrays.asList("high", "low"), RULE.getOutput(String.class));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void sessionChangesShowInOutput() {
		register("s", rule("r", 1, s -> {
			// All three String facts are registered and then the third, c, is unregistered, so the
			// update of c to C leaves c as it is, a becomes A, b is deleted and d is added.
			s.getWorkingMemory().getFact(String.class).forEach(s::registerFact);
			s.unRegisterFact(s.getWorkingMemory().getFact(String.class).get(2));
			s.update("A", "a");
			s.update("C", "c");
			s.delete("b");
			s.insert("d");
		}));
		RULE.setInput(Arrays.asList("a", "b", "c"));
		RULE.callRuleSet("s");
		assertEquals(Arrays.asList("A", "c", "d"), RULE.getOutput(String.class));
	}

	@Test
	public void laterSetReplacesRuleWithSameIdAndUnknownNameIsSkipped() {
		register("a", rule("x", 1, s -> s.insert("a.x")), rule("y", 1, s -> s.insert("a.y")));
		register("b", rule("x", 1, s -> s.insert("b.x")));
		RULE.callRuleSet("a", "none", "b");
		// Compared as sets, so order is not checked; set b's rule x replaces a's rule x, and the
		// unknown name none is skipped.
		assertEquals(new HashSet<Object>(Arrays.asList("a.y", "b.x")), new HashSet<Object>(RULE.getOutput(String.class)));
	}
}
