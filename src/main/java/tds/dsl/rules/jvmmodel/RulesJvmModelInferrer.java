/*
 * Turns a parsed rule set into one JVM class that extends AbstractRuleSet and is named after the
 * source file. Each rule becomes a static nested DRule subclass whose callRule(session) body is
 * the rule's body expression. The static createRuleSet method is built as Java source text. That
 * text creates each nested class, copies its ID, description, salience and enable flag, and adds
 * it to a new set.
 */
package tds.dsl.rules.jvmmodel;

import com.google.inject.Inject;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.common.types.JvmGenericType;
import org.eclipse.xtext.common.types.JvmOperation;
import org.eclipse.xtext.nodemodel.util.NodeModelUtils;
import org.eclipse.xtext.util.Strings;
import org.eclipse.xtext.xbase.compiler.output.ITreeAppendable;
import org.eclipse.xtext.xbase.jvmmodel.AbstractModelInferrer;
import org.eclipse.xtext.xbase.jvmmodel.IJvmDeclaredTypeAcceptor;
import org.eclipse.xtext.xbase.jvmmodel.JvmTypesBuilder;

import mirevel.engine.AbstractRuleSet;
import mirevel.engine.DRule;
import mirevel.engine.IRuleSet;
import mirevel.engine.Session;

import tds.dsl.rules.rules.Rule;
import tds.dsl.rules.rules.RuleSet;
import tds.dsl.rules.rules.RulesPackage;

/**
 * NAME.ruleset 生成默认包中的类 NAME：每条规则是一个继承 DRule 的静态内部类，
 * createRuleSet() 创建规则集并设置每条规则的ID、描述、优先级与是否启用。
 */
public class RulesJvmModelInferrer extends AbstractModelInferrer {

	@Inject
	private JvmTypesBuilder builder;

	@Override
	public void infer(EObject root, IJvmDeclaredTypeAcceptor acceptor, boolean isPreIndexingPhase) {
		RuleSet ruleSet = (RuleSet) root;
		// The class name is the file name without its extension, so a.ruleset gives class a.
		String name = ruleSet.eResource().getURI().trimFileExtension().lastSegment();
		acceptor.accept(builder.toClass(ruleSet, name), (JvmGenericType type) -> {
			type.getSuperTypes().add(_typeReferenceBuilder.typeRef(AbstractRuleSet.class));
			StringBuilder body = new StringBuilder(name + " set = new " + name + "();\n");
			// Nested classes and their locals are numbered by position, so the first rule becomes
			// Rule0 held in r0, whatever its rule ID.
			for (int i = 0; i < ruleSet.getRules().size(); i++) {
				Rule rule = ruleSet.getRules().get(i);
				String r = "r" + i;
				type.getMembers().add(builder.toClass(rule, "Rule" + i, (JvmGenericType ruleType) -> {
					ruleType.setStatic(true);
					ruleType.getSuperTypes().add(_typeReferenceBuilder.typeRef(DRule.class));
					ruleType.getMembers().add(builder.toMethod(rule, "callRule", _typeReferenceBuilder.typeRef(void.class), (JvmOperation m) -> {
						m.getParameters().add(builder.toParameter(rule, "session", _typeReferenceBuilder.typeRef(Session.class)));
						builder.setBody(m, rule.getBody());
					}));
				}));
				body.append("Rule" + i + " " + r + " = new Rule" + i + "();\n");
				// convertToJavaString escapes quotes and backslashes so the ID and the description
				// become valid Java string literals.
				body.append(r + ".setRuleID(\"" + Strings.convertToJavaString(rule.getRuleID()) + "\");\n");
				if (rule.getRuleDesc() != null) {
					body.append(r + ".setRuleDesc(\"" + Strings.convertToJavaString(rule.getRuleDesc()) + "\");\n");
				}
				// 未写 salience 时保留 DRule 的默认值
				if (!NodeModelUtils.findNodesForFeature(rule, RulesPackage.Literals.RULE__SALIENCE).isEmpty()) {
					// An explicit salience, even 0, is written out; checking the parse nodes
					// rather than the value is what tells it apart from an omitted one.
					body.append(r + ".setSalience(" + rule.getSalience() + ");\n");
				}
				// Every rule gets setEnable, true unless the rule is marked disabled.
				body.append(r + ".setEnable(" + !rule.isDisabled() + ");\n");
				body.append("set.addRule(" + r + ");\n");
			}
			body.append("return set;");
			type.getMembers().add(builder.toMethod(ruleSet, "createRuleSet", _typeReferenceBuilder.typeRef(IRuleSet.class), (JvmOperation m) -> {
				m.setStatic(true);
				// The lambda reads body, which the loop above has already completed, so the method
				// lists every rule.
				builder.setBody(m, (ITreeAppendable a) -> a.append(body));
			}));
		});
	}
}
