/*
 * Handles the confirm button of a dialog that offers another camera app. It logs an analytics
 * event first. If the app's package is installed and an activity in it matches the capture or edit
 * request, it launches that activity through ThirdAppJumpUtil; if the package is installed but
 * cannot take the request, it opens the app market. If the package is not installed, it opens a
 * store page or starts an APK download, depending on the distribution channel.
 */
package com.renvozo.myxj.camera.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.platform.AppUtil;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转到相机界面点击确认事件
 */
final class MoreAppClickListener implements DialogInterface.OnClickListener {

    final Activity activity;
    /**
     * True asks the other app to take a photo; false hands it the current picture for editing.
     */
    final boolean captureMode;

    MoreAppClickListener(final Activity activity, final boolean captureMode) {
        this.activity = activity;
        this.captureMode = captureMode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map<String, String> eventStr = new HashMap<>();
        eventStr.put("更多素材下载APP_确定", "潮自拍");
        MobclickAgent.onEvent(activity, "moreapp_yes", eventStr);
        // 检查应用是否可用
        boolean isAvailable = AppUtil.isAppInstalled("com.renvozo.wheecam");
        if (isAvailable) {
            // Both checks must pass: the package info must be readable and ThirdAppJumpUtil must
            // find a matching activity; otherwise the user is sent to the market page.
            if (AppUtil.getPackageInfo6("com.renvozo.wheecam") != null && ThirdAppJumpUtil.isThirdAppAvailable(activity, captureMode)) {//安装了不能跳转就跳转到应用市场
                ThirdAppJumpUtil.launchThirdApp(activity, captureMode);
            } else {
                AppUtil.openAppMarket(activity, "com.renvozo.wheecam");
            }
            eventStr = new HashMap<>();
            eventStr.put("更多素材调起其他APP", "潮自拍");
            // Logged on both installed paths, whether the app was launched or the market was
            // opened.
            MobclickAgent.onEvent(activity, "moreapp_start", eventStr);

        } else {
            if (ApplicationConfigure.getInstance().isGoogleChannel()) {//判断是否是google渠道，如果是的话去市场下载
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.renvozo.wheecam"));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Debug.logException(e);
                }
            } else {
                AppUtils.startDownload(activity, "https://downloads.example/camera_app.apk", StorageUtil.downloadDir + "/");
            }
        }
    }
}
