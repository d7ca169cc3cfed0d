/*
 * Resolves file names against one fixed application folder.
 */
package mirevel.util;

import java.io.File;

/**
 * 应用目录；文件名相对于它解析。
 */
public class ResourceLocator {

	private final File dir;

	public ResourceLocator(File dir) {
		this.dir = dir;
	}

	public File getFile(String name) {
		return new File(dir, name);
	}
}
