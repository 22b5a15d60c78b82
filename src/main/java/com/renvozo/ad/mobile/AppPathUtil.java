/*
 * Builds mini-app paths under the app cache. The base is the cache directory + "/mapps/", and an
 * app dir is base + appId, such as ".../mapps/42". An empty id gives null.
 */
package com.renvozo.ad.mobile;

import android.text.TextUtils;

import com.renvozo.MyxjApplication;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class AppPathUtil {

    public static String getBaseDir() {
        return StorageUtils.getCacheDirectory(MyxjApplication.getApplication(), true) + "/mapps/";
    }

    public static String getAppDir(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            return getBaseDir() + appId;
        }
        return null;
    }
}
