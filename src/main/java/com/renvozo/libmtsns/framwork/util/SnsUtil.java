/*
 * Static helpers for package checks, the app's own package name and bitmap usability.
 */
package com.renvozo.libmtsns.framwork.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

public class SnsUtil {
    /**
     * 1 when the package is installed and enabled, 0 when it is not installed, -1 when it is
     * installed but disabled.
     */
    public static int isPackageInstalled(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // For a package that exists but is disabled, enabled is false and the result is -1.
            return info.enabled ? 1 : -1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isBitmapAlive(Bitmap bitmap) {
        // False for null as well as for a bitmap whose pixels were already freed by recycle().
        return bitmap != null && !bitmap.isRecycled();
    }
}
