/*
 * Static wrappers around android.util.Log for the debug, error and info levels, with TAG as a
 * shared tag name callers can pass.
 */
package com.renvozo.core.types;

import android.util.Log;

/** Log of the image engine's Java side: each call writes one line to android.util.Log. */
public final class NDebug {

    public static final String TAG = "NativeEngine";

    private NDebug() {
    }

    /**
     * String.valueOf turns a null message into the text "null", because Log throws on a null
     * message.
     */
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
}
