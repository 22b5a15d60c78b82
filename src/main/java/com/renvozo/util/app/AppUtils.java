/*
 * Static helpers for the app's startup and package handling. They cover starting downloads,
 * migrating preferences when the installed version code rises, opening files and other apps, and
 * querying installed packages, the top task and the screen state. upgradeIfNeeded is the main
 * flow. It compares the installed version code with the one stored in SettingPreferences. On an
 * upgrade it resets flags and runs migrations keyed to the previously stored code, and only then
 * stores the new code. Package lookups return null or 0 instead of throwing when a package is
 * absent.
 */
package com.renvozo.util.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.renvozo.MyxjApplication;
import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.library.net.DownloadService;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.makeup.material.MaterialCopier;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.meiyancamera.share.sharemenu.SinaFollowUtil;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.recommend.RecommendUtil;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.net.FileNameUtils;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.util.List;

public class AppUtils {

    /**
     * Returns -1 without starting anything when the context is null or the save path is empty. It
     * also returns -1, with a toast, when checkDownloadable reports true. Otherwise it returns
     * DownloadService's own result. The listener is passed as a class, DownloadCallback.
     */
    public static int startDownload(Context ctx, String url, String savePath) {
        if (ctx == null) {
            Debug.log("startDownload context is null");
            return -1;
        }
        if (TextUtils.isEmpty(savePath)) {
            ToastUtils.showToast(R.string.common__savepath_inable);
            return -1;
        }
        if (DownloadService.checkDownloadable(ctx, url)) {
            ToastUtils.showToast(R.string.common__downloading);
            return -1;
        } else {
            return DownloadService.startDownload(ctx, url, savePath, false, null,
                    com.renvozo.util.app.DownloadCallback.class);
        }
    }

    /**
     * Returns 1 on first run, 2 after an upgrade, and 0 when the version did not rise or an
     * exception occurred. If autoUpdate is false on first run, nothing is stored, so the next call
     * returns 1 again.
     */
    public static int upgradeIfNeeded(Context context, boolean autoUpdate) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            if (SettingPreferences.getInstance().isFirstRun()) {
                if (autoUpdate) {
                    SettingPreferences.getInstance()
                            .setIsFirstRun(false);
                    SettingPreferences.getInstance()
                            .setVersionCode(versionCode);
                }
                return 1;
            }
            int lastVersionCode = SettingPreferences.getInstance()
                    .getVersionCode();
            // A downgrade or an unchanged version falls through to 0 with no changes.
            if (lastVersionCode < versionCode) {
                // Uses the old code, so it removes the key written under the previous version.
                clearVersionPref(context, lastVersionCode);
                resetVersionFlags();
                resetConfigFlags();
                setDefaultFlags();

                // These checks read the stored code while it still holds the previous version,
                // which is why setVersionCode runs after them. Example: coming from 4005, the
                // local directory is deleted and the copy key is reset, music styles are cleared
                // and the material index is copied, but the mirror settings are not migrated.
                if (SettingPreferences.getInstance().getVersionCode() < 3610) {
                    CameraPrefs.setAutoVideoMirror(SettingPreferences.getInstance().isFontCameraAutoFlip());
                    CameraPrefs.setAutoMirror(SettingPreferences.getInstance().isAutoFlipFrontPic());
                }

                if (SettingPreferences.getInstance().getVersionCode() < 4100) {
                    FileUtils.deleteDirectory(new File(StorageUtil.getLocalDir()), false);
                    MaterialCopier.setCopyKey(0);
                }

                if (SettingPreferences.getInstance().getVersionCode() == 4005) {
                    MusicDbManager.clearMusicStyles();
                }

                if (SettingPreferences.getInstance().getVersionCode() <= 4350) {
                    int id = PreferenceUtils
                        .getInt("MATERIAL_TABLE", "CURRENT_MATERIAL", 38);
                    SettingPreferences.getInstance().setCameraMakeupResIndex(id);
                }

                SettingPreferences.getInstance().setVersionCode(versionCode);
                RecommendUtil.clearRecords();
                SelfieSwitches.onSaveFinished();
                return 2;
            }
        } catch (Exception e) {
            Debug.logException(e);
        }
        return 0;
    }

    public static PackageInfo getCurrentPackageInfo() {
        return getPackageInfo4(MyxjApplication.getApplication().getPackageName());
    }

    /**
     * Any package name goes through the application context. A missing package yields null.
     */
    public static PackageInfo getPackageInfo4(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = MyxjApplication.getApplication().getPackageManager().getPackageInfo(
                    packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo;
    }

    private static void clearVersionPref(Context context, int versionCode) {
        SharedPreferences shared = context.getSharedPreferences(SinaFollowUtil.PLATFORM_NAME,
                Context.MODE_PRIVATE);
        // The key is the number followed directly by FOLLOW_KEY, inside the preferences file named
        // PLATFORM_NAME.
        shared.edit().remove(versionCode + SinaFollowUtil.FOLLOW_KEY).apply();
    }

    /**
     * 调用系统服务，打开指定文件
     */
    public static void openFile(Context cxt, final String sSavePath) {
        try {
            final String sExtension = FileNameUtils.getFileExtension(sSavePath);
            // An empty MIME type is used when the path has no extension. Any failure to build or
            // start the intent is caught and only printed.
            final String type = TextUtils.isEmpty(sExtension) ? "" : MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(sExtension);
            File file = new File(sSavePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, type);
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cxt.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过ActivityManager 获取当前任务的运行栈，判断顶层是否是应用包名
     *
     * @param context 上下文
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTask = activityManager.getRunningTasks(1);
        // The first of the running tasks is taken as the foreground task, and its top activity's
        // package is compared with this app's package.
        ComponentName componentInfo = runningTask.get(0).topActivity;
        String packageName = componentInfo.getPackageName();
        return !TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName());
    }

    public static boolean checkResources(Resources res) {
        return ApplicationConfigure.isForTest(res);
    }

    /**
     * Returns 0 when the package info cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo info = getCurrentPackageInfo();
        return null == info ? 0 : info.versionCode;
    }

    /**
     * 返回当前包是否安装
     */
    public static int queryPackageInstalled(Context context, String targetPackage) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(targetPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo != null) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * @return 返回前台最上层的Activity
     */
    public static String getTopActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            // Returns the component's string form, not only the class name, and null when no task
            // is reported.
            return runningTaskInfos.get(0).topActivity.toString();
        } else {
            return null;
        }
    }

    public static boolean isScreenOn2() {
        PowerManager pm = (PowerManager) MyxjApplication.getApplication().getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        return queryPackageInstalled(context, pkg) == 1;
    }

    private static void resetConfigFlags() {
        SettingPreferences.getInstance()
                .setQuireAttentionWeixin(false);
    }

    /**
     * 通过包名打开应用
     */
    public static void launchApp(Context context, String packageName) {
        Debug.logWithTag("MPPush", "startApp context=" + context + " packageName= " + packageName);
        // Does nothing for an empty package name or a null context. Errors while resolving or
        // starting the launch intent are caught and printed.
        if (TextUtils.isEmpty(packageName) || context == null) {
            return;
        }
        try {
            PackageManager manager = context.getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setDefaultFlags() {
        SettingPreferences.getInstance()
                .setAutoBeauty(true);
        SettingPreferences.getInstance()
                .setAutoQudou(true);
        SettingPreferences.getInstance()
                .setAutoRemoveBlackEyes(true);
    }

    private static void resetVersionFlags() {
        SettingPreferences.getInstance()
                .setNewOriginalFrontImageSize(-1);
        SettingPreferences.getInstance()
                .setNewOriginalBackImageSize(-1);
    }
}
