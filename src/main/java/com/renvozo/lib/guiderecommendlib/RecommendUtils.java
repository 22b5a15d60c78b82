/*
 * Helpers shared by the recommendation classes. They cover a package lookup, the storage
 * directory, file names derived from download URLs, action broadcasts, opening a package file with
 * the system viewer, orientation, a custom toast and a foreground check. All are static and keep
 * no state, so each call asks Android afresh.
 */
package com.renvozo.lib.guiderecommendlib;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.library.net.util.ResourceUtil;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.util.storage.StoragePathUtils;

import java.io.File;
import java.util.List;

/**
 * 云策略工具类.
 */
public class RecommendUtils {

    /**
     * 返回应用程序是否安装 1 是 0 否.
     */
    public static int isPackageInstalled(Context context, String packagename) {
        // Returns 1 when PackageManager knows packagename and 0 otherwise. Callers compare with 1
        // or 0, never as a boolean.
        int isInstalled = 0;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            isInstalled = 0;
        } else {
            isInstalled = 1;
        }
        return isInstalled;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getDownloadDir(Context context) {
        // Null when StoragePathUtils returns no path. The directory is not created here, and
        // resolveSaveFile rejects it if it is not an existing directory.
        String dir = StoragePathUtils.getStorageDirPath(context);
        if (!TextUtils.isEmpty(dir)) {
            return new File(dir);
        }
        return null;
    }

    public static String getFileName(String url) {
        String fileNameString = null;
        if (!TextUtils.isEmpty(url) && !url.endsWith("/") && url.contains("/")) {
            int indexFileStart = url.lastIndexOf("/");
            fileNameString = url.substring(indexFileStart + 1, url.length());
        }

        return fileNameString;
    }

    /**
     * All events share one action string. Receivers tell them apart by the ACTION_TYPE extra (the
     * codes used in this package run from 1001 to 1008) and read the app name from
     * ACTION_APP_NAME.
     */
    public static void sendActionBroadcast(Context context, int actionType, String appName) {
        Intent intent = new Intent();
        intent.setAction("com.renvozo.lib.guiderecommendlib.aciton.ACTION_RECOMMEND");
        intent.putExtra("ACTION_TYPE", actionType);
        intent.putExtra("ACTION_APP_NAME", appName);
        context.sendBroadcast(intent);
    }

    public static String buildFileName(String apkUrl) {
        String fileNameString = getFileName(apkUrl);
        if (!TextUtils.isEmpty(fileNameString)) {
            int fileNameEndIndex = fileNameString.indexOf("?");
            if (fileNameEndIndex >= 0) {
                fileNameString = fileNameString.substring(0, fileNameEndIndex);
            }
            if (!TextUtils.isEmpty(fileNameString)) {
                int idTagIndex = apkUrl.lastIndexOf("=");
                if (idTagIndex >= 0) {
                    String idString = apkUrl.substring(idTagIndex + 1);
                    if (!TextUtils.isEmpty(idString)) {
                        fileNameString = idString + fileNameString;
                    }
                }
            }
        }
        Debug.log("gwtest", "fileNameString:" + fileNameString);
        return fileNameString;
    }

    /**
     * 打开下载文件
     */
    public static void openFile(Context context, String filePath) {
        // The MIME type is looked up from the extension, so an unknown extension leaves the type
        // null and a missing one leaves it empty. FLAG_ACTIVITY_NEW_TASK lets this start from a
        // non-activity context. Any exception, such as no activity to handle the file, is logged
        // rather than thrown.
        try {
            String extension = FileUtils.getFileExtension(filePath);
            String type = "";
            if (!TextUtils.isEmpty(extension)) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                type = mime.getMimeTypeFromExtension(extension);
            }

            File file = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Debug.logException(e);
        }
    }

    /**
     * 判断当前是否横向展示。
     *
     * @return 判断值
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 显示提示信息。
     *
     * @param info 提示信息
     */
    public static void showToast(Context context, String info) {
        // The layout and text view are found by name through ResourceUtil, so the toast_text id
        // must exist in that layout or the setText call fails.
        final View view = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "meitu_netlib_toast_view"), null);
        Toast toast = new Toast(context);
        // The toast sits at the right edge, centred vertically and pushed 90 dp inward; at density
        // 2.0 that is 180 px.
        int xOffset = (int) (90 * DeviceUtil.getDensity(context));
        toast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, xOffset, 0);
        toast.setView(view);

        //toast text
        final TextView textView = (TextView) view.findViewById(ResourceUtil.getId(context, "toast_text"));
        textView.setText(info);
        toast.show();
    }

    public static boolean isAppInForeground(Context context) {
        // Check if this application is in the foreground
        boolean foreground = false;
        String localPackageName = context.getPackageName();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is checked. The app counts as foreground when that task's top
        // activity belongs to this package; an empty list gives false.
        List<ActivityManager.RunningTaskInfo> appTask = mActivityManager.getRunningTasks(1);

        if ((appTask.size() > 0) && (localPackageName.equals(appTask.get(0).topActivity.getPackageName()))) {
            foreground = true;
        }
        return foreground;
    }
}
