/*
 * Turns one .ruleset DSL file into a live IRuleSet. The DSL is first generated into Java sources
 * under a tmp folder for the project, and every generated .java file there is compiled. The class
 * whose name is the file's base name is then loaded through a fresh XClassLoader. Its static
 * createRuleSet method is called, and the result goes into the inherited ref field.
 */
package mirevel.dsl.ruleset;

import com.google.common.base.Objects;

import java.io.File;
import java.lang.reflect.Method;

import org.eclipse.emf.common.util.URI;
import org.eclipse.xtext.xbase.lib.Exceptions;

import mirevel.convert.DslToJava;
import mirevel.convert.JavaToClass;
import mirevel.engine.IRuleSet;
import mirevel.engine.XClassLoader;
import mirevel.engine.context.Log;
import mirevel.util.ReloadableSupplier;
import mirevel.util.ResourceLocator;

public class ReloadableRuleSet extends ReloadableSupplier<IRuleSet> {

	private final ResourceLocator rl;
	private ClassLoader parent;
	private DslToJava interpret;

	public ReloadableRuleSet(File f, ResourceLocator rl, ClassLoader parent, DslToJava interpret, boolean autoReload) {
		super(f, autoReload);
		this.rl = rl;
		this.parent = parent;
		this.interpret = interpret;
	}
	
	@Override
	public void create() {
		try {

			// The load pass regenerates and recompiles every time, so each call to create rebuilds
			// the rule set from the current DSL file.
			Class<?> ruleSetClass = loadRulesClass(this.f, this.rl);

			// getMethod with no parameter types needs a public no-argument createRuleSet, and
			// invoke(null) needs it to be static.
			Method m = ruleSetClass.getMethod("createRuleSet");

			ref = (IRuleSet) m.invoke(null);
		} catch (Exception e) {
			throw Exceptions.sneakyThrow(e);
		}

	}
	
	public Class<?> loadRulesClass(File f, ResourceLocator rl) {

		String filepath = f.getPath();
		Log.info("装载ruleset定义类：" + filepath);
		String fileName = f.getName();
		// The base name runs up to the first dot, so "order.v2.ruleset" loads class "order".
		String fileNameshort = fileName.substring(0, fileName.indexOf("."));
		
		File file = rl.getFile("ruleset");
		File tmpPath = file.getParentFile();
		// The project name is the directory holding the ruleset location, so ".../demo/ruleset"
		// gives "demo".
		String projectName = tmpPath.getName();
		
		// For example, "app/demo/ruleset/order.ruleset" is the generator input.
		String uri1 = "app/" + projectName + "/ruleset/" + f.getName();
		URI input = URI.createURI(uri1);
		
		file = rl.getFile("ruleset");
		tmpPath = file.getParentFile();
		projectName = tmpPath.getName();
					
		// Generated sources go to, for example, "tmp/demo/ruleset/".
		String uri2 = "tmp/" + projectName + "/" + "ruleset/";
		URI output = URI.createURI(uri2);
		interpret.runGenerator(input, output);

		// The locator resolves this relative path two levels up, so it reaches the tmp output
		// folder.
		String outRulePath = "../../" + output.toString();

		// 读取java文件名称集
		File outDir = rl.getFile(outRulePath);

		String javaFileNames = "";

		boolean nullFlag = outDir == null || outDir.listFiles() == null;

		if (!nullFlag) {
			for (File outFile : outDir.listFiles()) {
				String outFileName = outFile.getName();
				
				// The extension is the text after the first dot, so only names like "Rule1.java"
				// are kept.
				String javaFilenameType = outFileName.substring(outFileName.indexOf(".") + 1);
				if (Objects.equal(javaFilenameType, "java")) {
					String javaFilename = outFileName.substring(0, outFileName.indexOf("."));
					javaFileNames = javaFileNames + javaFilename;
					javaFileNames = javaFileNames + ",";
				}
			}
			// Drops the trailing separator, so "Rule1,Rule2," becomes the comma list
			// "Rule1,Rule2".
			int index = javaFileNames.lastIndexOf(",");
			javaFileNames = javaFileNames.substring(0, index);
			

		} else {
			file = rl.getFile("ruleset");
			tmpPath = file.getParentFile();
			projectName = tmpPath.getName();
			Log.info("tmp/" + projectName + "/ruleset 目录为空");
		}

		Log.info("########javaFileNames:" + javaFileNames);

		// 转换成class文件
		JavaToClass.compile(output.toString(), javaFileNames, parent);
		Log.info("java文件转换class文件完成！");

		// The loader is rooted at the output path, so it finds the classes compiled there, with
		// parent as its delegate.
		XClassLoader loader = new XClassLoader(parent, output.toString());

		try {
			return loader.loadClass(fileNameshort);
		} catch (Exception e) {
			throw Exceptions.sneakyThrow(e);
		}
	}
}
