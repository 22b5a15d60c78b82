/*
 * Debug logging through Android's Log.d, gated by one static flag that is on by default.
 */
package com.renvozo.library.uxkit.widget.foldview;

import android.util.Log;

public class FoldLog {
    private static boolean enabled = true;

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
