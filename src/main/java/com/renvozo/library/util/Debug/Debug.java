/*
 * Funnels dozens of alias methods into out(), which chooses the tag, joins the message with the
 * stack trace and writes a single entry through Log.println. The aliases differ only in level and
 * in their arguments: a message, a Throwable, a message with a Throwable, or a tag with a message.
 * Forms without a tag use TAG. Adding an alias needs nothing but another one-line call to out()
 * with the wanted level.
 */
package com.renvozo.library.util.Debug;

import android.util.Log;

/**
 * The app's log: every call writes one line to android.util.Log. The many names are the ones the callers use;
 * each name keeps one level (errors and exceptions at ERROR, warnings at WARN, info and plain logs at INFO,
 * traces at VERBOSE, the rest at DEBUG).
 */
public final class Debug {

    /**
     * Default tag for every alias without a tag argument, and for calls whose tag is null.
     */
    public static final String TAG = "Meiamera";

    private Debug() {
    }

    /**
     * Example: out(Log.ERROR, null, "x", e) writes "x", a newline and e's stack trace under TAG.
     */
    private static void out(int level, String tag, String msg, Throwable t) {
        // A null message becomes empty text, so Log.println, which rejects a null message, is
        // never handed one.
        String text = msg == null ? "" : msg;
        if (t != null) {
            // With no message, only the stack trace is written, with no leading newline.
            text = text.isEmpty() ? Log.getStackTraceString(t) : text + '\n' + Log.getStackTraceString(t);
        }
        // Writes one entry at the given level; whether it shows depends on the device's log level
        // for that tag.
        Log.println(level, tag == null ? TAG : tag, text);
    }

    /**
     * The a, b, c, d, debug and logDebug forms all log at DEBUG; the Throwable forms write only
     * the stack trace.
     */
    public static void a(String msg) { out(Log.DEBUG, TAG, msg, null); }
    public static void a(Throwable t) { out(Log.DEBUG, TAG, null, t); }
    public static void a(String tag, String msg) { out(Log.DEBUG, tag, msg, null); }
    public static void b(String msg) { out(Log.DEBUG, TAG, msg, null); }
    public static void b(Throwable t) { out(Log.DEBUG, TAG, null, t); }
    public static void b(String tag, String msg) { out(Log.DEBUG, tag, msg, null); }
    public static void b(String msg, Throwable t) { out(Log.DEBUG, TAG, msg, t); }
    public static void c(Throwable t) { out(Log.DEBUG, TAG, null, t); }
    public static void c(String tag, String msg) { out(Log.DEBUG, tag, msg, null); }
    public static void c(String msg, Throwable t) { out(Log.DEBUG, TAG, msg, t); }
    public static void d(String msg) { out(Log.DEBUG, TAG, msg, null); }
    public static void d(String tag, String msg) { out(Log.DEBUG, tag, msg, null); }
    public static void debug(String msg) { out(Log.DEBUG, TAG, msg, null); }
    public static void debug(Throwable t) { out(Log.DEBUG, TAG, null, t); }
    public static void debug(String tag, String msg) { out(Log.DEBUG, tag, msg, null); }
    /**
     * The e, error, logError and logException forms log at ERROR; logException(String, String)
     * takes a tag and a message, with no Throwable.
     */
    public static void e(String msg) { out(Log.ERROR, TAG, msg, null); }
    public static void e(Throwable t) { out(Log.ERROR, TAG, null, t); }
    public static void e(String tag, String msg) { out(Log.ERROR, tag, msg, null); }
    public static void e(String msg, Throwable t) { out(Log.ERROR, TAG, msg, t); }
    public static void error(String msg) { out(Log.ERROR, TAG, msg, null); }
    public static void error(Throwable t) { out(Log.ERROR, TAG, null, t); }
    public static void error(String tag, String msg) { out(Log.ERROR, tag, msg, null); }
    public static void error(String msg, Throwable t) { out(Log.ERROR, TAG, msg, t); }
    public static void error(String tag, String msg, Throwable t) { out(Log.ERROR, tag, msg, t); }
    /**
     * f also logs at DEBUG with the given tag.
     */
    public static void f(String tag, String msg) { out(Log.DEBUG, tag, msg, null); }
    /**
     * The i, info, log and print forms log at INFO, even when they carry a Throwable, such as
     * print(String, Throwable).
     */
    public static void i(String msg) { out(Log.INFO, TAG, msg, null); }
    public static void i(String tag, String msg) { out(Log.INFO, tag, msg, null); }
    public static void i(String msg, Throwable t) { out(Log.INFO, TAG, msg, t); }
    public static void info(String msg) { out(Log.INFO, TAG, msg, null); }
    public static void info(Throwable t) { out(Log.INFO, TAG, null, t); }
    public static void info(String tag, String msg) { out(Log.INFO, tag, msg, null); }
    public static void log(String msg) { out(Log.INFO, TAG, msg, null); }
    public static void log(Throwable t) { out(Log.INFO, TAG, null, t); }
    public static void log(String tag, String msg) { out(Log.INFO, tag, msg, null); }
    public static void logDebug(String tag, String msg) { out(Log.DEBUG, tag, msg, null); }
    public static void logError(String msg) { out(Log.ERROR, TAG, msg, null); }
    public static void logError(Throwable t) { out(Log.ERROR, TAG, null, t); }
    public static void logError(String tag, String msg) { out(Log.ERROR, tag, msg, null); }
    public static void logError(String msg, Throwable t) { out(Log.ERROR, TAG, msg, t); }
    /**
     * logException, logTaggedException, logThrowable and every print form named for an error,
     * exception, stack trace or throwable log at ERROR under TAG.
     */
    public static void logException(Throwable t) { out(Log.ERROR, TAG, null, t); }
    public static void logException(String tag, String msg) { out(Log.ERROR, tag, msg, null); }
    public static void logException(String msg, Throwable t) { out(Log.ERROR, TAG, msg, t); }
    public static void logInfo(String msg) { out(Log.INFO, TAG, msg, null); }
    public static void logInfo(String tag, String msg) { out(Log.INFO, tag, msg, null); }
    public static void logMessage(String msg) { out(Log.INFO, TAG, msg, null); }
    public static void logMessage(String tag, String msg) { out(Log.INFO, tag, msg, null); }
    public static void logTaggedException(String msg, Throwable t) { out(Log.ERROR, TAG, msg, t); }
    public static void logThrowable(Throwable t) { out(Log.ERROR, TAG, null, t); }
    /**
     * logWarning and printWarning are the WARN forms that take a tag.
     */
    public static void logWarning(String tag, String msg) { out(Log.WARN, tag, msg, null); }
    /**
     * logWithTag, printInfo and printTagged are INFO forms that take a tag.
     */
    public static void logWithTag(String tag, String msg) { out(Log.INFO, tag, msg, null); }
    public static void print(String msg) { out(Log.INFO, TAG, msg, null); }
    public static void print(String tag, String msg) { out(Log.INFO, tag, msg, null); }
    public static void print(String msg, Throwable t) { out(Log.INFO, TAG, msg, t); }
    public static void printError(Throwable t) { out(Log.ERROR, TAG, null, t); }
    public static void printException(Throwable t) { out(Log.ERROR, TAG, null, t); }
    public static void printException(String msg, Throwable t) { out(Log.ERROR, TAG, msg, t); }
    public static void printInfo(String tag, String msg) { out(Log.INFO, tag, msg, null); }
    public static void printMessage(String msg) { out(Log.INFO, TAG, msg, null); }
    public static void printStackTrace(Throwable t) { out(Log.ERROR, TAG, null, t); }
    public static void printTagged(String tag, String msg) { out(Log.INFO, tag, msg, null); }
    public static void printThrowable(Throwable t) { out(Log.ERROR, TAG, null, t); }
    public static void printWarning(String tag, String msg) { out(Log.WARN, tag, msg, null); }
    /**
     * reportException and reportThrowable write only the stack trace, at ERROR under TAG.
     */
    public static void reportException(Throwable t) { out(Log.ERROR, TAG, null, t); }
    public static void reportThrowable(Throwable t) { out(Log.ERROR, TAG, null, t); }
    /**
     * trace and verbose log at VERBOSE, the lowest level.
     */
    public static void trace(String tag, String msg) { out(Log.VERBOSE, tag, msg, null); }
    public static void verbose(String msg) { out(Log.VERBOSE, TAG, msg, null); }
    public static void verbose(String tag, String msg) { out(Log.VERBOSE, tag, msg, null); }
    /**
     * The w, warn and warnException forms log at WARN; the one-argument forms use TAG.
     */
    public static void w(Throwable t) { out(Log.WARN, TAG, null, t); }
    public static void w(String tag, String msg) { out(Log.WARN, tag, msg, null); }
    public static void warn(String msg) { out(Log.WARN, TAG, msg, null); }
    public static void warn(Throwable t) { out(Log.WARN, TAG, null, t); }
    public static void warn(String tag, String msg) { out(Log.WARN, tag, msg, null); }
    public static void warn(String msg, Throwable t) { out(Log.WARN, TAG, msg, t); }
    public static void warnException(Throwable t) { out(Log.WARN, TAG, null, t); }
}
