/*
 * Validates a rule file and generates Java from it. runGenerator loads the file through a resource
 * set from the provider and validates it fully. It writes generated Java to the output folder only
 * when no issue has ERROR severity. The four Xtext services are injected fields, so an injector
 * must fill them before runGenerator is called.
 */
package mirevel.convert;

import com.google.inject.Inject;
import com.google.inject.Provider;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xtext.diagnostics.Severity;
import org.eclipse.xtext.generator.GeneratorContext;
import org.eclipse.xtext.generator.GeneratorDelegate;
import org.eclipse.xtext.generator.JavaIoFileSystemAccess;
import org.eclipse.xtext.util.CancelIndicator;
import org.eclipse.xtext.validation.CheckMode;
import org.eclipse.xtext.validation.IResourceValidator;
import org.eclipse.xtext.validation.Issue;

import mirevel.engine.context.Log;

/**
 * 规则解析器：校验 .ruleset 文件并把它生成的 Java 写入输出目录。
 */
public class DslToJava {

	@Inject
	private Provider<ResourceSet> resourceSetProvider;

	@Inject
	private IResourceValidator validator;

	@Inject
	private GeneratorDelegate generator;

	@Inject
	private JavaIoFileSystemAccess fileAccess;

	public void runGenerator(URI input, URI output) {
		Resource resource = resourceSetProvider.get().getResource(input, true);
		boolean error = false;
		for (Issue issue : validator.validate(resource, CheckMode.ALL, CancelIndicator.NullImpl)) {
			Log.warn("%s: %s", input, issue);
			// Every issue is logged, warnings included, and the loop keeps going so all issues are
			// reported before the exception; only an ERROR severity blocks generation.
			error |= issue.getSeverity() == Severity.ERROR;
		}
		if (error) {
			throw new IllegalStateException("规则文件有错误: " + input);
		}
		// The output path is set on each call because fileAccess is a field that persists between
		// calls.
		fileAccess.setOutputPath(output.toString());
		generator.generate(resource, fileAccess, new GeneratorContext());
	}
}
