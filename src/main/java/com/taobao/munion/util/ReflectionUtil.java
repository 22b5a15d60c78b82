/*
 * Creates an instance by class name through its no-argument constructor. Returns null when the
 * class is missing, inaccessible or cannot be instantiated.
 */
package com.taobao.munion.util;

public class ReflectionUtil {
	public static Object newInstance(String name) {
		Object o = null;
		try {

			Class<?> cls = Class.forName(name);
			o = cls.newInstance();

		} catch (ClassNotFoundException e) {

		} catch (IllegalAccessException e) {

		} catch (InstantiationException e) {

		}
		return o;
	}
}
