// Stand-in for the log switch of the Umeng exchange (newxp) SDK (com.umeng.common.ufp.Log), which can't be had here.
package com.umeng.common.ufp;

public class Log {
    /** Turns the SDK's own logging on; the stand-in logs nothing either way. */
    public static boolean LOG = false;

    /** Logs a warning of the SDK under tag; the stand-in drops it. */
    public static void b(String tag, String message) {
    }
}
