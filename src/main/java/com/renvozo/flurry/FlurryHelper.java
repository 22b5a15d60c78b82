/*
 * Starts and ends Flurry sessions for an activity, using a key read from the app manifest metadata
 * and cached in a static field. Both session calls do nothing when the activity is null or no key
 * is found.
 */
package com.renvozo.flurry;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.renvozo.library.util.Debug.Debug;

/**
 * Flurry统计工具类
 */
public class FlurryHelper {
    private static boolean metaLookupAllowed = true;
    private static String flurryKey;

    /**
     * A cached non-empty key wins; otherwise metadata is read while lookups are still allowed. A
     * lookup that throws, such as when the metadata bundle is missing, turns lookups off for good,
     * while a bundle without the key returns null and allows another try.
     */
    public static String getFlurryKey(Context context) {
        if (!TextUtils.isEmpty(flurryKey)) {
            return flurryKey;
        }
        if (metaLookupAllowed) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null) {
                    flurryKey = ai.metaData.getString("FLURRY_KEY");
                    Debug.d("gwtest", "get meta data flurry key:" + flurryKey);
                    return flurryKey;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            metaLookupAllowed = false;
        }
        return null;
    }

    public static void startFlurrySession(Activity activity) {
        if (activity == null
                || FlurryHelper.getFlurryKey(activity) == null) {
            return;
        }
        FlurryAgent.onStartSession(activity, FlurryHelper.getFlurryKey(activity));
        Debug.d("Flurry", "!!!onCreate startFlurry session!!!");
    }

    public static void endFlurrySession(Activity activity) {
        if (activity == null
                || FlurryHelper.getFlurryKey(activity) == null) {
            return;
        }
        FlurryAgent.onEndSession(activity);
        Debug.d("Flurry", "!!!onDestory endFlurry session!!!");
    }
}
