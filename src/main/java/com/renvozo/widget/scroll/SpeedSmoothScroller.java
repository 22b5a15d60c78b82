/*
 * Sets LinearSmoothScroller's speed from one static milliseconds-per-inch value shared by every
 * instance.
 */
package com.renvozo.widget.scroll;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public abstract class SpeedSmoothScroller extends LinearSmoothScroller {

    private static float speedMsPerInch = 500f;

    public SpeedSmoothScroller(Context context) {
        super(context);
        // Each new instance resets the shared speed to 500.
        setSpeedMsPerInch(500);
    }

    public static void setSpeedMsPerInch(float speedMsPerInch) {
        SpeedSmoothScroller.speedMsPerInch = speedMsPerInch;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Converts milliseconds per inch to milliseconds per pixel: 500 at 320 dpi gives 1.5625 ms
        // per pixel.
        return speedMsPerInch / displayMetrics.densityDpi;
    }
}
