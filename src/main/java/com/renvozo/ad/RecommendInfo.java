/*
 * Keeps one home-page recommendation (title, app id, download URL) in process-wide static fields:
 * update fills them from AdData's recommend entry, reset nulls them, and isAvailable says whether
 * it can be shown.
 */
package com.renvozo.ad;

import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.util.app.ApplicationConfigure;

/**
 * 相机毛玻璃推荐常量数据
 */
public class RecommendInfo {
    /* 首页毛玻璃推荐表标题 */
    public static String recommendTitle;
    /* 首页毛玻璃推荐apkId */
    public static String recommendAppId;
    /* 首页毛玻璃推荐apk的download地址 */
    public static String recommendUrl;

    public static void reset() {
        recommendTitle = null;
        recommendAppId = null;
        recommendUrl = null;
    }

    public static void update(AdData adData) {
        // A null AdData or missing recommend entry keeps the earlier values; only reset clears
        // them.
        if (adData != null && adData.recommend != null) {
            recommendTitle = adData.recommend.title;
            recommendAppId = adData.recommend.appid;
            recommendUrl = adData.recommend.url;
        }
    }

    public static boolean isAvailable() {
        // Requires both the channel check on the app resources and a non-empty URL; a title alone
        // is not enough.
        return ApplicationConfigure.isNeedHomepageAdSecondChannel(BaseApplication.getApplication().getResources())
                && !TextUtils.isEmpty(recommendUrl);
    }
}
