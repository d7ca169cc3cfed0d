/*
 * Stores instances by type for each thread; getInstance on a thread that never set a type falls
 * back to the shared prototype, and setInstance changes only the calling thread's object.
 */
package mirevel.context;

import mirevel.core.DynObject;

/**
 * 当前线程的上下文；找不到的实例取自所有线程共享的原型。
 */
public class Context {

	private static final DynObject prototype = new DynObject(null);

	private static final ThreadLocal<DynObject> current = ThreadLocal.withInitial(() -> new DynObject(prototype));

	public static DynObject getPrototype() {
		return prototype;
	}

	public static <T> T getInstance(Class<T> type) {
		return current.get().getInstance(type);
	}

	public static <T> void setInstance(Class<T> type, T obj) {
		current.get().setInstance(type, obj);
	}
}
