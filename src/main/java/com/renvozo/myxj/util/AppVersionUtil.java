/*
 * Reads the installed app's version code from the package manager, checks it against an optional
 * version window, and shows an update dialog. getVersionCode relies on getPackageInfo3, which
 * returns null instead of throwing when the package is not found, so callers get 0 in that case.
 * The dialog's confirm button starts a download into StorageUtil.downloadDir. If that fails, it
 * hands the same address to an ACTION_VIEW intent instead.
 */
package com.renvozo.myxj.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.util.app.AppUtils;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.myetueutu.meiamera.R;

import java.io.File;

public class AppVersionUtil {

    public static int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo3(MyxjApplication.getApplication().getPackageName());
        // A package that cannot be found yields 0, so isVersionInRange then passes only when the
        // lower bound is empty or at most 0.
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    public static PackageInfo getPackageInfo3(String packageName) {
        PackageInfo diPackageInfo = null;
        try {
            // Flags 0 asks for no extra details. Only NameNotFoundException is caught, and that
            // case leaves the null result.
            diPackageInfo = MyxjApplication.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return diPackageInfo;
    }

    public static void showUpdateDialog(final Activity activity) {
        // The dialog is skipped when there is no activity, or when the activity is already
        // finishing and has no live window to attach to.
        if (activity != null && !activity.isFinishing()) {
            new AlertDialogBuilder(activity)
                    .setMessage(activity.getString(R.string.video__app_update_msg))
                    .setPositiveButton(activity.getString(R.string.video__app_update_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The trailing slash makes the destination a directory path for
                                // AppUtils.startDownload. The directory is created first if it is
                                // absent.
                                final String dest = StorageUtil.downloadDir + "/";
                                File file = new File(dest);
                                if (!file.exists()) {
                                    file = new File(dest);
                                    file.mkdirs();
                                }
                                String url = "http://downloads.example/app_update.apk";
                                AppUtils.startDownload(activity, url, dest);
                            } catch (Exception ex) {
                                // Any exception from the download path falls back to opening the
                                // address in an ACTION_VIEW intent. An exception there is only
                                // logged.
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://downloads.example/app_update.apk"));
                                    if (activity != null) {
                                        activity.startActivity(intent);
                                    }
                                } catch (Exception exx) {
                                    Debug.b(exx);
                                }
                            }
                        }
                    }).setNegativeButton(activity.getString(R.string.common__cancel), null).create().show();
        }
    }

    /**
     * 检查当前app版本是否在支持的区间内
     * 最小版本为空说明从0开始；最大版本为空说明传无穷大
     */
    public static boolean isVersionInRange(String max, String min) {
        boolean isSupport = false;

        int curVersion = getVersionCode();

        try {
            // Empty bounds become open ends: an empty max becomes 99999999 and an empty min
            // becomes 0. For example, version 120 with max "150" and min "" checks 0 <= 120 <=
            // 150, which is true.
            int maxV = TextUtils.isEmpty(max) ? 99999999 : Integer.parseInt(max);
            int minV = TextUtils.isEmpty(min) ? 0 : Integer.parseInt(min);

            isSupport = curVersion >= minV && curVersion <= maxV;
        } catch (Exception ex) {
            // A non-numeric bound makes parseInt throw, and isSupport stays false, so malformed
            // bounds read as unsupported.
            Debug.b(ex.toString());
        }

        return isSupport;
    }

}
