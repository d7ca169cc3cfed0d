/*
 * Loads a class from dir only after the parent has not found it, turning the package path into
 * folders, so a.b.C is read from dir/a/b/C.class.
 */
package mirevel.engine;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 从目录中的 .class 文件定义类。
 */
public class XClassLoader extends ClassLoader {

	private final String dir;

	public XClassLoader(ClassLoader parent, String dir) {
		super(parent);
		this.dir = dir;
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		try {
			byte[] b = Files.readAllBytes(Paths.get(dir, name.replace('.', '/') + ".class"));
			return defineClass(name, b, 0, b.length);
		} catch (IOException e) {
			// A missing or unreadable file becomes ClassNotFoundException, the normal signal for a
			// class that cannot be found.
			throw new ClassNotFoundException(name, e);
		}
	}
}
