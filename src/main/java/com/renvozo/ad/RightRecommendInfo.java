/*
 * Keeps one right-side recommendation (title, app id, download URL) in process-wide static fields:
 * update fills them from AdData's recommend_right entry, reset nulls them, and isAvailable says
 * whether it can be shown.
 */
package com.renvozo.ad;

import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.util.app.ApplicationConfigure;

/**
 * 相机右侧滑出推荐常量数据
 */
public class RightRecommendInfo {
    /* 相机右侧滑出推荐title */
    public static String rightTitle;
    /* 相机右侧滑出推荐apkId */
    public static String rightAppId;
    /* 相机右侧滑出推荐apk的download地址 */
    public static String rightUrl;

    public static void reset() {
        rightTitle = null;
        rightAppId = null;
        rightUrl = null;
    }

    public static void update(AdData adData) {
        // A null AdData or missing recommend_right entry keeps the earlier values; only reset
        // clears them.
        if (adData != null && adData.recommend_right != null) {
            rightTitle = adData.recommend_right.title;
            rightAppId = adData.recommend_right.appid;
            rightUrl = adData.recommend_right.url;
        }
    }

    public static boolean isAvailable() {
        // Requires both the channel check on the app resources and a non-empty URL; a title alone
        // is not enough.
        return ApplicationConfigure.isNeedHomepageAdSecondChannel(BaseApplication.getApplication().getResources())
                && !TextUtils.isEmpty(rightUrl);
    }
}
