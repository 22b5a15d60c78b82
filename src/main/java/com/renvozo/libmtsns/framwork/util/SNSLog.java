/*
 * Thin wrappers over android.util.Log with one fixed tag.
 */
package com.renvozo.libmtsns.framwork.util;

import android.util.Log;

/**
 * Log of the sharing framework, tag "libmtsns".
 */
public class SNSLog {
    private static final String TAG = "libmtsns";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text null, so the Log call never gets a
        // null string.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warning(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
