/*
 * Runs after configuration and loads every .ruleset file in the ruleset directory into a new
 * RuleSetEngine. Each file is registered under its base name. Each one is wrapped in a
 * ReloadableRuleSet with auto-reload on, sharing one DslToJava generator built from the Xtext
 * rules setup. During loading, the thread context class loader is set to the given parent so that
 * generation and loading resolve classes through it. The filled engine is then stored in the
 * Context prototype.
 */
package mirevel.dsl.ruleset;

import com.google.inject.Injector;

import java.io.File;

import org.eclipse.xtext.xbase.lib.Exceptions;

import mirevel.annotations.AfterConfig;
import mirevel.context.Context;
import mirevel.convert.DslToJava;
import mirevel.engine.IRuleSet;
import mirevel.engine.context.Log;
import mirevel.engine.impl.RuleSetEngine;
import mirevel.util.ReloadableSupplier;
import mirevel.util.ResourceLocator;

import tds.dsl.rules.RulesStandaloneSetup;

public class RuleSetModule {
	@AfterConfig
	public void loadRules( ResourceLocator rl, ClassLoader parent ) {
		//创建规则引擎，用于存储加载的规则。

		RuleSetEngine engine = new RuleSetEngine();
		
		File ruleSetPath = rl.getFile("ruleset");
		File[] ruleSetDir = ruleSetPath.listFiles();
		
		if(ruleSetDir != null) {
			
			// 设置当前线程的类加载器
			// The previous loader is put back in the finally block, even when an exception escapes.
			ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
			Thread.currentThread().setContextClassLoader( parent );
			try {

				// 规则解析器，用于解析DSL生成.java文件
				RulesStandaloneSetup setup = new RulesStandaloneSetup();
				// The Xtext standalone setup registers the rules language with EMF and supplies
				// the injector that builds the generator.
				Injector injector = setup.createInjectorAndDoEMFRegistration();
			
				DslToJava interpret = injector.getInstance( DslToJava.class);
		
				//首次加载规则
				Log.info("循环加载ruleset目录下所有脚本文件");
			
				// The listing is read again here, so files added since the null check are picked
				// up too.
				for(File f : ruleSetPath.listFiles()) {
					String filepath = f.getPath();
					Log.info("加载ruleset文件: %s", filepath);
					String fileName = f.getName();
					// A file name without a dot has no type, and it is skipped before the
					// substring calls below would fail on index -1.
					if (fileName.indexOf(".") < 0) {
						continue;
					}
					String fileNameshort = fileName.substring(0, fileName.indexOf(".") );
					// The type is everything after the first dot, so "a.b.ruleset" yields
					// "b.ruleset" and is not loaded.
					String fileType = f.getName().substring(f.getName().indexOf(".") + 1);
					if( fileType.equals("ruleset") ) { 
						ReloadableSupplier<IRuleSet> ruleSet = null;
						try{						
							ruleSet = new ReloadableRuleSet( f, rl, parent, interpret, true);			
							// Calling get forces the first build now, so any generation or compile
							// error is logged here, not at first use.
							ruleSet.get();
						}catch(Exception e) {
							String fName = f.getName();
							Log.error(e, "装载规则文件%s失败！",fName);
						}
						// Registration runs even after a failure, so the engine gets null if the
						// constructor threw, or a supplier whose first build failed.
						engine.loadRules(fileNameshort, ruleSet);
					}
				}
			
				//ruleset处理结果写入Context
				Context.getPrototype().setInstance( RuleSetEngine.class, engine);
			} finally {
				Thread.currentThread().setContextClassLoader( oldLoader );
			}
		}else {
			// A null listing means the path is not a readable directory, and in that case no
			// engine is put into Context.
			Log.info("ruleset目录为空!");
		}
	}
}
