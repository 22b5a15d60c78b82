/*
 * Supplies the screen width, screen height and visible display height in pixels, caching them in
 * static fields. The width and height getters re-read the application's display metrics on every
 * call. The display height is measured only through refresh with an Activity and keeps its first
 * positive value; until then getDisplayHeight falls back to the screen height.
 */
package com.renvozo.myxj.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.renvozo.MyxjApplication;

public class DisplayUtil {

    /**
     * 屏幕宽度
     */
    private static int screenWidth = 0;

    /**
     * 显示区域高度
     */
    private static int displayHeight = 0;

    /**
     * 屏幕高度
     */
    private static int screenHeight = 0;

    /**
     * 当前屏幕密度因子
     */
    private static float density = 0.0f;

    /**
     * 获取当前屏幕宽度
     */
    public static int getScreenWidth() {
        //如果程序可以获取当前的Context,使用如下代码获取更精确
        screenWidth = MyxjApplication.getApplication().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    /**
     * 刷新
     */
    @SuppressLint("NewApi")
    public static void refresh(Context context) {
        if (context instanceof Activity) {
            // Measured once: after a positive height is stored, later calls skip the window query
            // even if the window size changes.
            if (displayHeight <= 0) {
                WindowManager winManager = ((Activity) context).getWindowManager();
                Display display = winManager.getDefaultDisplay();
                // From HONEYCOMB_MR2 on, the Point-based getSize is used; older levels read
                // getHeight directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    Point size = new Point();
                    display.getSize(size);
                    displayHeight = size.y;
                } else {
                    displayHeight = display.getHeight();
                }
            }
        }
        // These metrics come from the application context whether or not an Activity was passed,
        // so these three values are refreshed on every call.
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 获取当前屏幕高度
     */
    public static int getScreenHeight() {

        //如果程序可以获取当前的Context,使用如下代码获取更精确
        screenHeight = MyxjApplication.getApplication().getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        return screenHeight;

    }

    /**
     * 获取显示区域高度
     */
    public static int getDisplayHeight() {
        if (displayHeight <= 0) {
            return getScreenHeight();
        }
        return displayHeight;
    }
}
