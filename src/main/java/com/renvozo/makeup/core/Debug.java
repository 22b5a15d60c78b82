/*
 * Wraps android.util.Log with one method per level for messages and throwables, using a fixed
 * default tag.
 */
package com.renvozo.makeup.core;

import android.util.Log;

/** Log of the makeup engine and the screens that use it: each call writes one line to android.util.Log. */
public final class Debug {

    /**
     * The tag used by every overload that takes no tag argument.
     */
    public static final String TAG = "MakeupEngine";

    /**
     * Private because the class is only a holder of static methods.
     */
    private Debug() {
    }

    /**
     * String.valueOf turns a null message into the text "null" before it reaches Log.
     */
    public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    /**
     * These Throwable forms log the stack trace as message text. w(Throwable) instead hands the
     * throwable itself to Log.w.
     */
    public static void d(Throwable t) { Log.d(TAG, Log.getStackTraceString(t)); }
    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(Throwable t) { Log.e(TAG, Log.getStackTraceString(t)); }
    public static void e(String msg, Throwable t) { Log.e(TAG, String.valueOf(msg), t); }
    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void i(Throwable t) { Log.i(TAG, Log.getStackTraceString(t)); }
    public static void w(String msg) { Log.w(TAG, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void w(Throwable t) { Log.w(TAG, t); }
}
