/*
 * Routes SDK messages to android.util.Log under a fixed tag. The static enabled flag starts false
 * and nothing here sets it, so calls return before logging.
 */
package com.renvozo.meipaimv.sdk.util;

import android.util.Log;

public class SdkLog {
	private static final String MP_SDK_LOG = "MP_SDK_LOG";

	private static boolean enabled = false;

	public static final void logMessage(String msg) {
		logAtLevel(MP_SDK_LOG, Log.ERROR, msg);
	}

	public static final void logAtLevel(String tag, int level, String msg) {
		if (!enabled) {
			return;
		}

		// Levels other than these five produce no output.
		switch (level) {
			case Log.DEBUG: {
				Log.d(tag, msg);
				break;
			}
			case Log.ERROR: {
				Log.e(tag, msg);
				break;
			}
			case Log.INFO: {
				Log.i(tag, msg);
				break;
			}
			case Log.VERBOSE: {
				Log.v(tag, msg);
				break;
			}
			case Log.WARN: {
				Log.w(tag, msg);
				break;
			}
		}
	}
	
}
