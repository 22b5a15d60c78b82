// Stand-in for the app-settings helper of the Umeng exchange (newxp) SDK (com.umeng.newxp.common.c_2, an obfuscated
// name), which can't be had here. App key and channel come from the manifest's meta-data, as in the SDK; no location
// is read.
package com.umeng.newxp.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;

import com.umeng.newxp.controller.ExchangeDataService;

public class c_2 {

    /** The app key (meta-data UMENG_APPKEY), or null. */
    public static String a(Context context, ExchangeDataService service) {
        return metaData(context, "UMENG_APPKEY");
    }

    /** The channel (meta-data UMENG_CHANNEL), or null. */
    public static String K(Context context) {
        return metaData(context, "UMENG_CHANNEL");
    }

    /** The last known location; the stand-in reads none. */
    public static Location M(Context context) {
        return null;
    }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
