/*
 * Keeps one ad and its share info as static, process-wide state; clear() nulls both fields and
 * setAd replaces only the ad.
 */
package com.renvozo.ad;

public class AdController {
    static AdShareInfo adCache;

    static Ad ad;

    public static void clear() {
        AdController.ad = null;
        adCache = null;
    }

    public static void setAd(Ad ad) {
        AdController.ad = ad;
    }

    public enum SharePlatforms {
        SINA, QZONE, RENREN, TENCENT, WEIXIN, TWITTER, FACEBOOK
    }
}
