/*
 * Maps classes to instances and delegates missing ones to an optional prototype chain.
 */
package mirevel.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型存放实例，找不到时查找原型。
 */
public class DynObject {

	private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

	private final DynObject prototype;

	public DynObject(DynObject prototype) {
		this.prototype = prototype;
	}

	public <T> T getInstance(Class<T> type) {
		Object obj = instances.get(type);
		// A null entry counts as absent, so storing null for a type exposes the prototype's value
		// again.
		return obj == null && prototype != null ? prototype.getInstance(type) : type.cast(obj);
	}

	public <T> void setInstance(Class<T> type, T obj) {
		instances.put(type, obj);
	}
}
