// Stand-in for the IM SDK's engine: it hands out the one instance of each service.
package com.alibaba.wukong.im;

import java.util.HashMap;
import java.util.Map;

public class IMEngine {
	private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

	public static synchronized <T> T getIMService(Class<T> type) {
		try {
			if (!SERVICES.containsKey(type)) SERVICES.put(type, type.getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
		return type.cast(SERVICES.get(type));
	}
}
