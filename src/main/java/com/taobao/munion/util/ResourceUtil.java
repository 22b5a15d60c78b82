/*
 * Looks up resource ids by name and type in the app's own package.
 */
package com.taobao.munion.util;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app's package, with the context given to init.
 */
public class ResourceUtil {

	private static Context context;

	/**
	 * Must run before any lookup, because context stays null until then; it keeps the application
	 * context, not the one passed in.
	 */
	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static int getId(String name) {
		return find(name, "id");
	}

	public static int getLayoutId(String name) {
		return find(name, "layout");
	}

	public static int getDrawableId(String name) {
		return find(name, "drawable");
	}

	/**
	 * getIdentifier returns 0 when the name is unknown.
	 */
	private static int find(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
