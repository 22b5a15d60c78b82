/*
 * Passes arbitrary objects between components by keeping them in a static map and putting only a
 * numeric id into an Intent or Bundle. putObject increments a shared counter, so the first id is 1
 * and ids differ from the -1 default that getObject reads as absent. getObject removes the entry,
 * so each object can be read once and a second read returns null.
 */
package com.taobao.munion.util;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

/**
 * 传递获取带对象的intent
 * 
 * 
 */
public class IntentObjectStore {

	private static long counter = 0;

	private static HashMap<Object, Object> objects = new HashMap<Object, Object>();

	public static Object getObject(Intent intent, String key) {
		if (key != null) {
			long id = intent.getLongExtra(key, -1);
			Logger.debug(key + " get = " + id);
			if (id != -1) {
				return removeObject(id);
			}
		}

		return null;
	}

	public static Object getObject(Bundle arg, String key) {
		if (key != null) {
			long id = arg.getLong(key, -1);
			if (id != -1) {
				return removeObject(id);
			}
		}

		return null;
	}

	private static Object removeObject(Object id) {
		return id == null ? null : objects.remove(id);
	}

	public synchronized static void putObject(Intent intent, String key,
			Object v) {
		if (key != null && v != null) {
			counter++;

			intent.putExtra(key, counter);
			storeObject(counter, v);
			Logger.debug(key + "  = " + counter);
		}
	}

	public synchronized static void putObject(Bundle intent, String key,
			Object v) {
		if (key != null && v != null) {
			counter++;

			intent.putLong(key, counter);
			storeObject(counter, v);
		}
	}

	private static void storeObject(Object key, Object v) {
		if (key != null && v != null) {
			objects.put(key, v);
		}
	}

}
