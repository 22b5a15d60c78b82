package com.renvozo.camera.orientation;

import android.os.Build;

/**
 * API版本兼容
 * 
 */
public final class ApiCompat {
    // API 14+
    public static boolean hasApi14 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
}
