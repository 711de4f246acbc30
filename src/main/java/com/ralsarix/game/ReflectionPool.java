/*
 * Pool that builds each new object by reflection from the class passed as args[0].
 */
package com.ralsarix.game;

public class ReflectionPool<T> extends ObjectPool<T> {
	@Override
	protected T create(Object... args) {
		Class<?> type = (Class<?>)args[0];
		try {
			return (T)type.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
