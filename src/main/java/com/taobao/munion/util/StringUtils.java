/*
 * Null-tolerant string helpers. toStringOrEmpty maps null to "", concat appends each argument's
 * text (a null becomes "null"), and isEmpty checks for null or empty text.
 */
package com.taobao.munion.util;

/**
 * 字符串处理工具类。
 * 
 * 
 */
public class StringUtils {

	public static String toStringOrEmpty(Object object) {
		return object != null ? object.toString() : "";
	}

	public static String concat(Object... args) {
		StringBuilder builder = new StringBuilder();
		for (Object object : args) {
			builder.append(object);
		}
		return builder.toString();
	}

	public static boolean isEmpty(Object object) {
		return (object == null) || (object.toString().length() == 0);
	}

}
