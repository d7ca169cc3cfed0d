/*
 * Compiles the named sources with the system Java compiler and writes the classes into the same
 * folder. The class path is the JVM's own class path plus the URLs of every URLClassLoader in the
 * parent chain.
 */
package mirevel.convert;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

/**
 * 把目录中的 .java 文件编译成 .class 文件，放在同一目录。
 */
public class JavaToClass {

	public static void compile(String dir, String javaFileNames, ClassLoader parent) {
		StringBuilder classPath = new StringBuilder(System.getProperty("java.class.path"));
		// Walks from parent up to the root loader; loaders that are not URLClassLoader add
		// nothing.
		for (ClassLoader l = parent; l != null; l = l.getParent()) {
			if (l instanceof URLClassLoader) {
				for (URL url : ((URLClassLoader) l).getURLs()) {
					classPath.append(File.pathSeparator).append(url.getPath());
				}
			}
		}
		List<String> args = new ArrayList<String>(List.of("-d", dir, "-cp", classPath.toString()));
		// Names are comma-separated and have no extension, so "a,b" compiles dir/a.java and
		// dir/b.java.
		for (String name : javaFileNames.split(",")) {
			args.add(new File(dir, name + ".java").getPath());
		}
		// Null streams send the compiler's diagnostics to the standard streams; a non-zero result
		// means compilation failed.
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
			throw new IllegalStateException("编译失败: " + dir + " " + javaFileNames);
		}
	}
}
