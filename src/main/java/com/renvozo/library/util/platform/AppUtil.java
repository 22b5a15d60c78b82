/*
 * Wraps PackageManager lookups and activity launches. It looks up package info, checks whether a
 * package is installed, starts an app's launch activity, opens a market details page, and opens a
 * local file in a viewer matched by MIME type. Methods without a Context parameter use
 * BaseApplication.getApplication(). Failures become null, false, a log line or a reported
 * throwable instead of propagating, except that launchApp does not catch a failing startActivity.
 */
package com.renvozo.library.util.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;

import java.io.File;

/**
 * 软件有关的一些工具方法
 *
 */
public class AppUtil {

    /**
     * 根据包名返回APP信息
     *
     * @param packageName 包名
     * @return APP信息
     */
    public static PackageInfo getPackageInfo6(String packageName) {
        PackageInfo pInfo = null;
        try {
            // Flags 0 ask for basic package info only. A package that is not installed gives null
            // after printing the stack trace.
            pInfo = BaseApplication.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo;
    }

    /**
     * 根据包名启动APP
     *
     * @param pkgName 包名
     */
    public static boolean launchApp(Context context, String pkgName) {
        boolean bIsSuccessful = false;
        if (context != null) {
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher activity, and false is returned then.
            Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (appIntent != null) {
                context.startActivity(appIntent);
                bIsSuccessful = true;
            } else {
                Debug.log("launch App, the get Intent is null. Make sure the app has installed.");
            }
        } else {
            Debug.log("launch App context is null");
        }
        return bIsSuccessful;
    }


    /**
     * 在应用市场中打开某个软件的详情页
     *
     * @param pkgName 软件的包名
     */
    public static void openAppMarket(Activity activity, String pkgName) {
        try {
            // The market scheme is resolved by whichever installed app handles it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
            activity.startActivity(intent);
        } catch (Exception e) {
            // No market app installed: reported and not rethrown, as in openFile.
            Debug.reportThrowable(e);
        }
    }

    /**
     * Open a file：打开文件
     *
     * @param path path of file
     */
    public static void openFile(String path) {
        try {
            // Without an extension the type stays empty. getMimeTypeFromExtension returns null for
            // an unknown extension, and the intent then carries no type.
            String mimeType = "";
            String extension = FileUtils.getFileExtension(path);
            if (!TextUtils.isEmpty(extension)) {
                // The extension is looked up as it stands, without lowercasing, so the case must
                // match the map's entries.
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
            // The activity is started from the application context rather than from an Activity,
            // and Android requires NEW_TASK for that.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getApplication().startActivity(intent);
        } catch (Exception e) {
            Debug.reportThrowable(e);
        }
    }


    /**
     * 判断是否安装某个软件
     *
     * @param pkgName 要判断软件的包名
     * @return true为已安装，false为未安装
     */
    public static boolean isAppInstalled(String pkgName) {
        boolean bRet = false;
        PackageInfo pInfo = null;
        try {
            // Any PackageInfo returned means the package is installed; NameNotFoundException means
            // it is not.
            pInfo = BaseApplication.getApplication().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            pInfo = null;
        }
        if (pInfo != null) {
            bRet = true;
        }
        return bRet;
    }
}
