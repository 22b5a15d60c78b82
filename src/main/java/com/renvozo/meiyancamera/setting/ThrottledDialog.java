/*
 * A Dialog with a shared click throttle. isDoubleClick is static and synchronized, so all
 * instances share one timestamp. Example: calls at 1000 and 1400 ms return true for the second,
 * and the first call ever compares against 0, so it returns false.
 */
package com.renvozo.meiyancamera.setting;

import android.app.Dialog;
import android.content.Context;

public class ThrottledDialog extends Dialog {

    private static long lastClickTime;

    public ThrottledDialog(Context context, int theme) {
        super(context, theme);
    }

    synchronized static boolean isDoubleClick() {
        boolean isDouble = false;
        isDouble = System.currentTimeMillis() - lastClickTime < 600;
        lastClickTime = System.currentTimeMillis();
        return isDouble;
    }



}
