/*
 * Caches an object that create() builds from a file, and rebuilds it when autoReload is on and the
 * file's modification time differs from the one seen at the last build.
 */
package mirevel.util;

import java.io.File;
import java.util.function.Supplier;

/**
 * 首次使用时由文件创建对象；autoReload 时文件自上次加载后有变化就重新创建。
 */
public abstract class ReloadableSupplier<T> implements Supplier<T> {

	protected final File f;
	protected T ref;
	private final boolean autoReload;
	private long loaded;

	public ReloadableSupplier(File f, boolean autoReload) {
		this.f = f;
		this.autoReload = autoReload;
	}

	public abstract void create();

	@Override
	public synchronized T get() {
		long modified = f.lastModified();
		// ref == null forces the first build even without autoReload; create() must assign ref, or
		// every later get calls create again.
		if (ref == null || autoReload && modified != loaded) {
			create();
			loaded = modified;
		}
		return ref;
	}
}
