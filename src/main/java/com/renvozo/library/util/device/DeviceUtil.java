/*
 * Reads screen sizes, density conversions and device identity. Every overload without a Context
 * passes BaseApplication.getApplication() to the Context form, so the application must already be
 * set up. Size calls read the application Context's DisplayMetrics, which leave out system
 * decorations. The Real methods ask the default display for its full size instead.
 */
package com.renvozo.library.util.device;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.renvozo.library.application.BaseApplication;

/**
 * 设备信息与屏幕尺寸的工具方法。不带Context的方法使用应用的Context。
 */
public class DeviceUtil {

    /**
     * 标准手机屏幕的宽度(dp)，getScaleFactor以它为1
     */
    private static final float STANDARD_WIDTH_DP = 360f;

    /**
     * The application Context is used even when an Activity is passed, so the values come from the
     * application's resources.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    /**
     * 当前屏幕密度因子
     */
    public static float getDensity() {
        return getDensity(BaseApplication.getApplication());
    }

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * 屏幕宽度(像素)，随横竖屏变化
     */
    public static int getScreenWidth() {
        return getScreenWidth(BaseApplication.getApplication());
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 屏幕高度(像素)，不含系统装饰占用的部分
     */
    public static int getScreenHeight() {
        return getScreenHeight(BaseApplication.getApplication());
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Fills a fresh DisplayMetrics from the default display's real size, which counts the bars
     * that getDisplayMetrics leaves out.
     */
    private static DisplayMetrics getRealMetrics() {
        WindowManager wm = (WindowManager) BaseApplication.getApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /**
     * 屏幕的实际宽度(像素)，包括导航栏等系统装饰
     */
    public static int getScreenRealWidth() {
        return getRealMetrics().widthPixels;
    }

    /**
     * 屏幕的实际高度(像素)，包括状态栏和导航栏
     */
    public static int getScreenRealHeight() {
        return getRealMetrics().heightPixels;
    }

    /**
     * dip转px，四舍五入
     */
    public static int dip2px(float dip) {
        return dip2px(BaseApplication.getApplication(), dip);
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds half up for positive values: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28px.
        return (int) (dip * getDensity(context) + 0.5f);
    }

    /**
     * 屏幕宽度相对标准手机宽度(360dp)的比例，用于按屏幕宽度放大已按密度换算过的尺寸
     */
    public static float getScaleFactor(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        // This is the width in dp divided by 360. A 1080px screen at density 3 is 360dp wide and
        // gives 1.0, while 1440px at density 3 is 480dp and gives about 1.33.
        return dm.widthPixels / (dm.density * STANDARD_WIDTH_DP);
    }

    /**
     * 状态栏高度(像素)，系统没有定义时为0
     */
    public static int getStatusBarHeight(Activity activity) {
        // The platform dimen is looked up by name at run time. getIdentifier returns 0 when the
        // name is not found, and this check then yields 0 instead of a resource error.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 设备型号，如 "MI 3"
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 设备品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 设备标识(ANDROID_ID)
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(BaseApplication.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 品牌、型号与系统版本，如 "Xiaomi_MI 3_4.4.4"
     */
    public static String getDeviceInfo() {
        return getDeviceBrand() + "_" + getDeviceModel() + "_" + getOsVersion();
    }

    /**
     * WLAN的MAC地址，取不到时为null
     */
    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) BaseApplication.getApplication().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Both the service and the connection info may be null, and either one leads to a null
        // result rather than an exception.
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    /**
     * 系统版本号，如 "4.4.4"
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 系统API级别是否不低于level
     */
    public static boolean hasApiLevel(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
