/*
 * Runs one-time SDK startup. MunionContext.init runs first, then MunionConfigManager.init with the
 * application context. A static flag makes repeat calls do nothing, and isInitialized reports
 * whether the sequence has finished.
 */
package com.taobao.munion.common;

import android.app.Application;
import android.content.Context;

import com.taobao.munion.core.MunionContext;
import com.taobao.munion.util.Logger;

public class MunionInitializer {

	private static boolean initialized = false;

	public static void initialize(Application application) {
		if (!initialized) {
			MunionContext.init(application);
			configureManager(application);
			initialized = true;
		}
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * Polls every 50 ms until the application context is non-null, because the config manager is
	 * initialised from that context. An interrupt is only logged and the wait continues.
	 */
	private static synchronized void configureManager(Application application) {
		Context context = application.getApplicationContext();
		while (context == null) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Logger.error("Wait preparing context");
			}
			context = application.getApplicationContext();
		}

		MunionConfigManager.getInstance().init(context);
	}

}
