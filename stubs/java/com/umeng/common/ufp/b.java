// Stand-in for the device-information helper of the Umeng SDK (com.umeng.common.ufp.b, an obfuscated name), which
// can't be had here. It reads what a plain app can read; what it can't (MAC address, signal, push token, network
// type without a context) it reports as absent: null or -1.
package com.umeng.common.ufp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.URLEncoder;
import java.util.Random;
import java.util.TimeZone;

public class b {

    /** Hardware serial of the device. */
    public static String a() {
        return Build.SERIAL;
    }

    /** Push token of the device; the stand-in has none. */
    public static String b() {
        return null;
    }

    /** Network type without a context: unknown. */
    public static int c() {
        return -1;
    }

    /** A random number for one session. */
    public static int d() {
        return new Random().nextInt();
    }

    public static String e() {
        return Build.MODEL;
    }

    /** CPU type. */
    public static String f() {
        return Build.CPU_ABI;
    }

    /** The text URL-encoded as UTF-8. */
    public static String a(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** The fractional part of value. */
    public static double a(double value) {
        return value - Math.floor(value);
    }

    /** Android version. */
    public static String a(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** Screen width in pixels. */
    public static int b(Context context) {
        return metrics(context).widthPixels;
    }

    /** Screen height in pixels. */
    public static int c(Context context) {
        return metrics(context).heightPixels;
    }

    /** Display density, rounded (1 for mdpi, 2 for xhdpi...). */
    public static int d(Context context) {
        return Math.round(metrics(context).density);
    }

    /** Configuration.ORIENTATION_* of the screen. */
    public static int e(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** Signal strength; the stand-in can't read it. */
    public static int f(Context context) {
        return -1;
    }

    /** Battery level in percent, or -1. */
    public static int g(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** Screen density in dots per inch. */
    public static int h(Context context) {
        return metrics(context).densityDpi;
    }

    /** Horizontal dots per inch. */
    public static int i(Context context) {
        return (int) metrics(context).xdpi;
    }

    /** Whether the active network is Wi-Fi. */
    public static boolean m(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** App version code, as text. */
    public static String n(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : String.valueOf(info.versionCode);
    }

    /** App version name. */
    public static String o(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    /** App name as the launcher shows it. */
    public static String p(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? null : label.toString();
    }

    /** Device id (Settings.Secure.ANDROID_ID). */
    public static String q(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Screen resolution, "height*width". */
    public static String v(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    /** Network access: {"Wi-Fi", ""}, {"2G/3G", subtype name} or {"Unknown", ""}. */
    public static String[] w(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return new String[] {"Unknown", ""};
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return new String[] {"Wi-Fi", ""};
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return new String[] {"2G/3G", info.getSubtypeName()};
        }
        return new String[] {"Unknown", ""};
    }

    /** Time zone offset from UTC, in hours. */
    public static int A(Context context) {
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    /** MAC address; the stand-in can't read it. */
    public static String D(Context context) {
        return null;
    }

    /** Package name of the app. */
    public static String H(Context context) {
        return context.getPackageName();
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
