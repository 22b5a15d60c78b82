/*
 * Classifies the active connection into integer codes that GuideRecommendManager uses to decide
 * whether to pull, and reports whether it is Wi-Fi. The static fields hold the last manager and
 * network info looked up and are shared across calls.
 */
package com.renvozo.lib.guiderecommendlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

/**
 * 网络连接工具.
 */
class NetworkUtils {

    private static ConnectivityManager connectivityManager;
    private static NetworkInfo networkInfo;

    /**
     * 获得当前网络状态
     * 1 已连接 -1 未连接 -3 无可用网络 -4 获取失败 -5 wap连接
     */
    public static int getNetworkType(Context context) {
        // -4 remains only when an exception stops the lookup. For example, connected with extra
        // info abcwap gives index 3, which is above 0, so the result is -5. Extra info that begins
        // with wap gives index 0 and stays 1.
        int netType = -4;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                netType = -3;
            } else if (networkInfo.isConnected()) {
                netType = 1;
                if (!TextUtils.isEmpty(networkInfo.getExtraInfo())) {
                    String extraInfo = networkInfo.getExtraInfo().toLowerCase();
                    if (extraInfo.indexOf("wap") > 0) {
                        netType = -5;
                    }
                }
            } else {// 无网络
                netType = -1;
            }
        } catch (Exception e) {
            Debug.logException(e);
        }
        return netType;
    }

    /**
     * 检测网络链接.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        int netType = getNetworkType(context);
        // wap connections count as available along with ordinary ones; -1, -3 and -4 do not.
        if (netType == 1 ||
                -5 == netType) {
            available = true;
        }
        return available;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        // Tests isAvailable rather than isConnected, so an active Wi-Fi network counts even before
        // it reports connected.
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_WIFI;//wifi
    }
}
