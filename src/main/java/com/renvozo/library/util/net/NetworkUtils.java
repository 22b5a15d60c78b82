/*
 * Reports the state of the device's active network through ConnectivityManager. getNetworkState
 * maps the active NetworkInfo to a status code, and isConnected accepts both the plain connected
 * code and the wap code. getNetworkTypeName sorts a connected network into a short name from its
 * type name and extra info, and isWifi compares against that name. Each call fetches the manager
 * and network info again into the two static fields, overwriting whatever an earlier call stored
 * there.
 */
package com.renvozo.library.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

/**
 * 网络工具
 */
public class NetworkUtils {

    //网络连接的管理者
    private static ConnectivityManager connectivityManager;
    //当前活动网络的信息
    private static NetworkInfo activeNetworkInfo;

    /**
     * 判定网络是否连接
     *
     * @param context 应用程序上下文
     * @return 是否连接网络
     */
    public static boolean isConnected(Context context) {
        int state = getNetworkState(context);
        // A wap result counts as connected, because getNetworkState only ever reports -5 for a
        // network that is already connected.
        return state == 1 || state == -5;
    }


    /**
     * 判断网络的连接状态
     *
     * @return 网络状态：1 已连接，-5 wap网络，-1 未连接，-3 无活动网络，-4 出现异常
     */
    public static int getNetworkState(Context context) {
        // -3 is the starting value and is also the result kept when there is no active network at
        // all.
        int isConnected = -3;
        try {
            // 得到网络连接管理器
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 得到网络的状态
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                isConnected = -3;
            } else if (!activeNetworkInfo.isConnected()) {
                //手机网络连接不可用
                isConnected = -1;
            } else {
                //有网络
                isConnected = 1;
                // The wap check only refines a connected result. For example, extra info
                // "Internet.WAP" lowercases to "internet.wap", indexOf returns 9, and the state
                // becomes -5 instead of 1. Empty or null extra info leaves it at 1.
                if (!TextUtils.isEmpty(activeNetworkInfo.getExtraInfo()) &&
                        activeNetworkInfo.getExtraInfo().toLowerCase().indexOf("wap") > 0) {
                    //wap网络
                    isConnected = -5;
                }
            }
        } catch (Exception e) {
            Debug.logException(e);
            // Any failure, for instance a null context, is logged and turned into -4 instead of
            // being thrown to the caller.
            isConnected = -4;
        }
        return isConnected;
    }

    /**
     * 判定当前网络类型
     *
     * @param context 应用程序上下文
     * @return wifi、3g、net、wap、other中的一种，或小写的附加信息；未连接时为空字符串
     */
    public static String getNetworkTypeName(Context context) {
        // Stays empty both when there is no connected active network and when an exception occurs,
        // so callers cannot tell those two cases apart.
        String networkType = "";
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // Wifi is decided from the type name alone; every other connected type is
                // classified by its extra info.
                if (activeNetworkInfo.getTypeName().toLowerCase().contains("wifi")) {
                    networkType = "wifi";
                } else {
                    String extraInfo = activeNetworkInfo.getExtraInfo();
                    if (extraInfo != null) {
                        extraInfo = extraInfo.toLowerCase();
                        // The checks run in the order 3g, net, wap, so extra info such as "3gnet"
                        // reports "3g", and anything containing both "net" and "wap" reports
                        // "net".
                        if (extraInfo.contains("3g")) {
                            networkType = "3g";
                        } else if (extraInfo.contains("net")) {
                            networkType = "net";
                        } else if (extraInfo.contains("wap")) {
                            networkType = "wap";
                        } else {
                            // Unmatched extra info is returned as is, but lowercased.
                            networkType = extraInfo;
                        }
                    } else {
                        networkType = "other";
                    }
                }
            }
        } catch (Exception e) {
            Debug.logException(e);
        }
        return networkType;
    }

    /**
     * 判定网络是否为wifi状态
     *
     * @param context 应用程序上下文
     * @return wifi状态为true
     */
    public static boolean isWifi(Context context) {
        // True only when getNetworkTypeName classified the connection as wifi; failures there give
        // "" and therefore false.
        return "wifi".equals(getNetworkTypeName(context));
    }


}
