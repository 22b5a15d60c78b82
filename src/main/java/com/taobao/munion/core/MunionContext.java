/*
 * Holds the Application passed to init in a static field; the field is null until init runs.
 */
package com.taobao.munion.core;

import android.app.Application;

/**
 * Keeps the application the SDK was started with.
 */
public class MunionContext {

	private static Application application;

	public static void init(Application app) {
		application = app;
	}
}
