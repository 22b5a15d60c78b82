/*
 * Decides whether a newer app version is available and shows the matching prompt. fetchUpdateInfo
 * posts to the update URL, saves any share data, and passes the "updatedata" object to
 * parseUpdateData. That method builds a PushData from the server fields or, when the 360 store
 * route is enabled and the store reports a newer build, a PushUpdateConfig. The result goes to the
 * PushActionListener. showUpdateDialog records the offered version in the "push" preferences,
 * which later automatic checks compare against, and then shows either the store-aware dialog or
 * the generic push dialog. The static updateDialog and downloadPath are shared between the dialog
 * callbacks and downloadApk.
 */
package com.renvozo.meiyancamera.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.renvozo.MyxjApplication;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.meiyancamera.ReservedHolder;
import com.renvozo.net.JsonUtil;
import com.renvozo.net.NetworkClient;
import com.renvozo.net.NetworkUtils;
import com.renvozo.push.PushData;
import com.renvozo.push.PushDialogListener;
import com.renvozo.push.PushManager2;
import com.renvozo.push.PushUpdateConfig;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.SafeUpdateDialog;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.mtxx.engine.StorageUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;
import com.third.zhou.updatelib.ApkDownloader;
import com.third.zhou.updatelib.AppStoreUpdateInfo;
import com.third.zhou.updatelib.DownloadListener;
import com.third.zhou.updatelib.UpdateAppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class UpdateController {
    /**
     * Error codes that fetchUpdateInfo hands to PushActionListener.onIndexChanged; RESULT_NONE
     * means no error was recorded, and then no error callback is made.
     */
    public static int ERROR_BAD_RESPONSE = 103;
    public static int ERROR_NO_DATA = 104;
    public static int ERROR_NO_UPDATE = 105;
    public static int ERROR_EXCEPTION  = 199;
    public static int RESULT_NONE = 0;

    /**
     * Most recent store-aware update dialog, kept static so the 360 prompt's cancel and no-network
     * paths can show it again; every showUpdateDialog call that takes the PushUpdateConfig branch
     * replaces it.
     */
    static ThrottledDialog updateDialog;
    /**
     * Full path of the last app store APK download started from the install button; downloadApk
     * compares against it to decide whether the file sits in the cache directory.
     */
    static String downloadPath;

    /**
     * Set by fetchUpdateInfo when an automatic check finds a forced update.
     */
    private static UpdateInfo pendingInfo = null;

    /**
     * Highest update version already offered to the user, read from the private "push"
     * preferences; it is 0 when nothing has been stored, so any positive version counts as new.
     */
    public static int getMaxVersionCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push", Activity.MODE_PRIVATE);
        return prefs.getInt("maxversioncode", 0);
    }

    /**
     * commit() writes synchronously and returns whether the write succeeded.
     */
    public static boolean setMaxVersionCode(Context context, int versionCode) {
        SharedPreferences prefs = context.getSharedPreferences("push", Activity.MODE_PRIVATE);
        return prefs.edit().putInt("maxversioncode", versionCode).commit();
    }

    /**
     * Returns null only for null input. Otherwise it returns the plain server update, unless that
     * version is newer than the installed one, the channel uses the 360 store route and
     * getThirdPartyUpdate yields a config, in which case the config wins. For example, installed
     * 500 and server version 510 on the 360 route with open360 set returns the store config, while
     * server version 490 returns the plain data. Integer.parseInt throws on an empty or
     * non-numeric version, so a missing "version" field propagates as an exception.
     */
    public static PushData parseUpdateData(JSONObject jsonObject) {
        PushData updateData = null;
        if (jsonObject == null) {
            return updateData;
        }
        updateData = buildUpdateData(jsonObject);
        Debug.debug("readUpdateData", "updateData data:" + updateData);
        if (updateData != null
                && Integer.parseInt(updateData.version) > ApplicationConfigure.getInstance().getVersionCode()) {
            UpdateSource upateSource = UpdateSource.getUpateSource(ApplicationConfigure.getChannelId());
            if (upateSource.equals(UpdateSource.SETUP)) {
                return updateData;
            }

            PushData thirdPartyUpdate = getThirdPartyUpdate(jsonObject, upateSource);
            if (thirdPartyUpdate == null) {
                return updateData;
            } else {
                return thirdPartyUpdate;
            }
        } else {
            return updateData;
        }
    }

    /**
     * Builds a third-party update only when the JSON holds a "thirdpartyupdate" object, the source
     * is APPSORE_360 and open360 is exactly 1; a missing flag reads as 0 and gives null.
     * buildThirdPartyUpdateData can still return null when the store has no newer build.
     */
    public static PushData getThirdPartyUpdate(JSONObject jsonObject, UpdateSource upateSource) {
        PushData thirdPartyUpdate = null;
        JSONObject thirdParty = jsonObject.optJSONObject("thirdpartyupdate");
        if (thirdParty != null && upateSource.equals(UpdateSource.APPSORE_360) &&
                (thirdParty.optInt("open360") == 1)) {
            thirdPartyUpdate = buildThirdPartyUpdateData(jsonObject);
        }
        return thirdPartyUpdate;
    }

    /**
     * Shows the prompt for one update. A null pushData shows nothing, but beta builds still post
     * the ReservedHolder event that dismissal would post, so listeners get that event either way.
     * PushUpdateConfig data with a non-null context gets the store-aware dialog, and everything
     * else goes to PushManager2.showPushDialog. isCheckedFlag only selects which pair of
     * statistics ids is logged.
     */
    public static void showUpdateDialog(final Context context, final PushData pushData, final boolean isCheckedFlag) {
        if (pushData == null) {
            Log.e("update", "showUpdateDialog pushData is null");
            if(ApplicationConfigure.isBeta()) {
                EventBus.getDefault().post(new ReservedHolder());
            }
            return;
        }
        // 记录版本号
        if (!TextUtils.isEmpty(pushData.version)) {
            // Runs before any dialog is built, so the version is recorded even if the user
            // cancels, and automatic checks will not raise it again; a non-numeric version throws
            // here.
            setMaxVersionCode(context, Integer.parseInt(pushData.version));
        }

        if (pushData instanceof PushUpdateConfig && context != null) {
            final PushUpdateConfig pushConfig = (PushUpdateConfig) pushData;
            AppStoreUpdateInfo pushUpdateInfo = pushConfig.updateInfo;

            // Red span, applied below only to the incremental size text.
            ForegroundColorSpan coloredSpan = new ForegroundColorSpan(Color.rgb(0xff, 0, 0));
            // bytes to megabytes, truncated to two decimals
            final float updateSize = (float) ((int) (pushUpdateInfo.packageSize / 1024 / 10.24) / 100.0);
            final float plusSize = (float) ((int) (pushUpdateInfo.incrementalSize / 1024 / 10.24) / 100.0);

            String sizeContent = context.getString(R.string.network__update_package_size, updateSize) + "\n";
            String sizeWith360 = "";
            String updateInfo360 = "";

            // With an incremental package available, a line naming the 360 route, the incremental
            // size and the advice text are appended; otherwise the message holds only the full
            // size.
            if (pushUpdateInfo.incrementalAvailable) {
                sizeContent += context.getString(R.string.network__update_with_360) + "\n";
                sizeWith360 += plusSize + "MB";
                updateInfo360 += context.getString(R.string.network__advice_update);
            }

            String finalString = new String(sizeContent + sizeWith360 + updateInfo360);

            SpannableStringBuilder ssb = new SpannableStringBuilder(finalString);
            if (pushUpdateInfo.incrementalAvailable) {
                // The span covers exactly the sizeWith360 part, which starts right after
                // sizeContent; for example, a sizeContent of length 30 followed by "1.25MB" colors
                // characters 30 to 36.
                int start = sizeContent.length();
                int end = sizeContent.length() + sizeWith360.length();
                ssb.setSpan(coloredSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The title joins the app name with the store's version name.
            updateDialog = new ThrottledDialogBuilder(context).setTitle(context.getString(R.string.common__application_name) + pushUpdateInfo.versionName)
                    .setMessage(pushConfig.content)
                    .setMessage(ssb)
                    .setPositiveButton(context.getString(R.string.network__update_provincial_flow), new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Positive button: if the 360 store is installed, the update is handed
                            // to it with the application context; otherwise the user is asked to
                            // install the store first, which needs a network connection.
                            if (UpdateAppManager.isAppStoreInstalled(BaseApplication.getApplication())) {
                                ToastUtils.showToast(R.string.network__start_provincial_flow_update);
                                MobclickAgent.onEvent(BaseApplication.getApplication(), "update_thirddlins", "360合作框");
                                Context applicationContext = BaseApplication.getApplication();
                                String packageName = applicationContext.getPackageName();
                                UpdateAppManager.updateViaAppStore(applicationContext, packageName, true);
                            } else {
                                MobclickAgent.onEvent(BaseApplication.getApplication(), "update_thirddluni", "360合作框");
                                if (!NetworkUtils.isNetworkAvailable(context)) {
                                    ToastUtils.showToast(context.getString(R.string.network__not_network));
                                } else {
                                    // Difference between full and incremental size, truncated to
                                    // two decimals: full 5.0 and incremental 1.25 give "3.75M".
                                    // With no incremental size the string is empty.
                                    String fileSizeStr = plusSize > 0 ? ((int) ((updateSize - plusSize) * 100) / 100.0) + "M" : "";
                                    String message = context.getString(R.string.network__advice_install_360appstore, fileSizeStr);
                                    try {
                                        AlertDialogBuilder dlgBuilder = new AlertDialogBuilder(context);
                                        dlgBuilder.setMessage(message).setButtonTextSize(14.0F)
                                                .setMessageColor(context.getResources().getColor(R.color.dialog_msg_color))
                                                .setPositiveButton(BaseApplication.getApplication().getString(R.string.network__install_360appstore), new OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Checked again at click time because the connection
                                                        // may have dropped while the prompt was open; in
                                                        // that case the update dialog is shown again instead
                                                        // of starting a download.
                                                        if (!NetworkUtils.isNetworkAvailable(context)) {
                                                            ToastUtils.showToast(context.getString(R.string.network__not_network));
                                                            if (updateDialog != null) {
                                                                updateDialog.show();
                                                            }
                                                        } else {
                                                            // Downloads go to the public Downloads folder, or to
                                                            // the app cache directory when no SD card is
                                                            // mounted; downloadApk later uses that cache case to
                                                            // grant execute permission before installing.
                                                            String downloadDir = Environment
                                                                    .getExternalStoragePublicDirectory(
                                                                            Environment.DIRECTORY_DOWNLOADS)
                                                                    .getPath()
                                                                    + "/";
                                                            if (!StorageUtils.isSdCardMounted()) {
                                                                downloadDir = context.getCacheDir() + "/";
                                                                Toast.makeText(context, "没有检测到SDcard,下载到内存中", Toast.LENGTH_SHORT)
                                                                        .show();
                                                            }
                                                            MobclickAgent.onEvent(BaseApplication.getApplication(),"update_freedl", "360合作框");
                                                            String downloadFileName = FileUtils.resolveFileName(downloadDir, "360appstore.apk");
                                                            String downloadUrl = UpdateAppManager.getInstance().getAppStoreDownloadUrl();

                                                            // Stored statically before the download starts, so
                                                            // downloadApk's finish callback can recognise this
                                                            // file.
                                                            downloadPath = downloadDir + downloadFileName;
                                                            downloadApk(context, downloadUrl, downloadPath);
                                                        }
                                                    }
                                                });
                                        // Cancelling the store prompt returns to the update dialog
                                        // instead of ending the flow.
                                        dlgBuilder.setNegativeButton(BaseApplication.getApplication().getString(R.string.common__cancel), new OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                MobclickAgent.onEvent(BaseApplication.getApplication(),"update_cancle", "360合作框");
                                                if (updateDialog != null) {
                                                    updateDialog.show();
                                                }
                                            }
                                        });
                                        dlgBuilder.setTitle(BaseApplication.getApplication().getString(R.string.network__warn_prompt));
                                        SafeUpdateDialog dlg = dlgBuilder.create();
                                        // Outside touches are ignored, so a stray tap does not
                                        // close the prompt.
                                        dlg.setCanceledOnTouchOutside(false);
                                        dlg.show();
                                    } catch (Exception e) {
                                        // Any failure while building or showing the prompt is only
                                        // logged, and no prompt appears.
                                        Debug.error(e);
                                    }
                                }
                            }
                            
                        }
                    })
                    .setNeutralButton(context.getString(R.string.save_share__free_download), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Neutral button downloads the full package directly from
                            // pushData.url.
                            if (isCheckedFlag){
                                ClickStatistics.onEvent("5301");
                            }else{
                                ClickStatistics.onEvent("511001");
                            }
                            int networkType = NetworkUtils.getNetworkType(context);
                            // Network types other than 1 and -5, combined with an http or https
                            // url, get the network dialog instead of a download, and the click
                            // ends there. The cast needs an Activity context; a failed cast or
                            // dialog is only logged.
                            if (networkType != 1 &&
                                    networkType != -5 &&
                                    URLUtil.isNetworkUrl(pushData.url)) {
                                try {
                                    NetworkUtils.showNetworkDialog((Activity) context, networkType);
                                } catch (Exception e) {
                                    Debug.warn(e);
                                }
                                return;
                            }

                            // The service is addressed by action and limited to this app's
                            // package, and it receives the url with the autoOpenDownloadedFile
                            // flag set.
                            Intent downloadIntent = new Intent("com.renvozo.meiyancamera.DownloadService");
                            downloadIntent.setPackage(context.getPackageName());
                            downloadIntent.putExtra("url", pushData.url);
                            downloadIntent.putExtra("autoOpenDownloadedFile", true);
                            context.startService(downloadIntent);
                        }
                    })
                    .setNegativeButton(context.getString(R.string.common__cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isCheckedFlag){
                                ClickStatistics.onEvent("5302");
                            }else {
                                ClickStatistics.onEvent("511002");
                            }
                        }
                    }).create();

            // Beta builds post ReservedHolder whenever the dialog goes away, whichever button
            // closed it.
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(ApplicationConfigure.isBeta()) {
                        EventBus.getDefault().post(new ReservedHolder());
                    }
                }
            });

            updateDialog.show();
        } else {
            // Non-store updates use the shared push dialog. Confirm and cancel log the same
            // statistics ids as the store dialog's download and cancel buttons, and onSingle does
            // nothing.
            PushManager2.showPushDialog(context, pushData, new PushDialogListener() {
                @Override
                public void onConfirm() {
                    if (isCheckedFlag){
                        ClickStatistics.onEvent("5301");
                    }else {
                        ClickStatistics.onEvent("511001");
                    }
                }

                @Override
                public void onCancel() {
                    if (isCheckedFlag){
                        ClickStatistics.onEvent("5302");
                    }else {
                        ClickStatistics.onEvent("511002");
                    }
                }

                @Override
                public void onSingle() {

                }

                @Override
                public void onDismiss() {
                    if(ApplicationConfigure.isBeta()) {
                        EventBus.getDefault().post(new ReservedHolder());
                    }
                }
            });
        }
    }

    /**
     * Keeps a forced update found by an automatic check in static state.
     */
    public static void setPendingInfo(UpdateInfo info) {
        pendingInfo = info;
    }

    public enum UpdateSource {
        SETUP, APPSORE_360;
        /**
         * The channel id is not consulted; the route depends only on
         * ApplicationConfigure.isNeedUpdateWith360().
         */
        public static UpdateSource getUpateSource(String channelId) {
            return ApplicationConfigure.isNeedUpdateWith360()?APPSORE_360:SETUP;
        }
    }

    /**
     * Always returns a new PushData. optString turns missing string fields into empty strings, and
     * optInt turns a missing updatetype into 0. Button labels come from resources by build type:
     * beta builds get the public beta labels, other builds free-download and cancel.
     */
    public static PushData buildUpdateData(JSONObject jsonUpdate) {
        PushData pushData = new PushData();
        pushData.pushId = 0;
        pushData.updateType = jsonUpdate.optInt("updatetype");
        pushData.version = jsonUpdate.optString("version");
        pushData.title = jsonUpdate.optString("title");
        pushData.subtitle = jsonUpdate.has("subtitle") ? jsonUpdate.optString("subtitle") : "";
        pushData.content = jsonUpdate.optString("content");
        pushData.url = jsonUpdate.optString("url");
        pushData.buttonTexts = new ArrayList<String>(2);
        if(ApplicationConfigure.isBeta()) {
            pushData.buttonTexts.add(BaseApplication.getApplication().getResources().getString(R.string.temp__public_beta_update_now));
            pushData.buttonTexts.add(BaseApplication.getApplication().getResources().getString(R.string.temp__public_beta_remind_me_later));
        } else {
            pushData.buttonTexts.add(BaseApplication.getApplication().getResources().getString(R.string.save_share__free_download));
            pushData.buttonTexts.add(BaseApplication.getApplication().getResources().getString(R.string.common__cancel));
        }
        pushData.openType = 3;

        return pushData;
    }

    /**
     * Downloads downloadUrl to the given path and installs the result on success. A path ending in
     * "/" is treated as a directory and gets the name URLUtil.guessFileName derives from the URL.
     * The callbacks only show toasts, log a statistics event and install.
     */
    static void downloadApk(final Context context, final String downloadUrl, String downloadFileName) {
        String path = downloadFileName;
        if (path.endsWith("/")) {
            path += URLUtil.guessFileName(downloadUrl, null, null);
        }
        ToastUtils.showToast(R.string.network__start_downloading);
        final String apkPath = path;
        ApkDownloader.download(context, downloadUrl, apkPath, new DownloadListener() {
            @Override
            public void onCancel() {
                ToastUtils.showToast(R.string.network__download_cancel);
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFinish(boolean success) {
                if (success) {
                    MobclickAgent.onEvent(BaseApplication.getApplication(), "update_installthird", "360合作");
                    // Execute permission is granted before install only when this file is the one
                    // recorded in downloadPath and no SD card is mounted, meaning it went to the
                    // cache directory.
                    if (apkPath.equals(downloadPath) && !StorageUtils.isSdCardMounted()){
                        StorageUtils.grantExecutePermission(downloadPath);
                    }

                    UpdateAppManager.installApk(context,apkPath,context.getPackageName());
                } else {
                    ToastUtils.showToast(R.string.network__download_360_fail_2_check_update);
                }
            }
        });
    }


    /**
     * Sets the partner id, then asks the store library for update info. Returns null when there is
     * none or its versionCode is not above the installed one. Otherwise it copies type, version,
     * url and content from the server JSON and attaches the store info, whose sizes and version
     * name showUpdateDialog displays.
     */
    public static PushData buildThirdPartyUpdateData(JSONObject jsonUpdate) {
        PushUpdateConfig config = null;
        UpdateAppManager.getInstance().setPartnerId(420101);
        AppStoreUpdateInfo updateInfo = UpdateAppManager.getUpdateInfo(BaseApplication.getApplication());
        if (updateInfo == null || updateInfo.versionCode <= ApplicationConfigure.getInstance().getVersionCode()) {
            return config;
        }
        config = new PushUpdateConfig();
        config.pushId = 0;
        config.updateType = jsonUpdate.optInt("updatetype");
        config.version = jsonUpdate.optString("version");
        config.url = jsonUpdate.optString("url");
        config.content = jsonUpdate.optString("content");
        config.updateInfo = updateInfo;
        return config;
    }

    /**
     * When true, fetchUpdateInfo treats the check as automatic: it filters by the stored max
     * version and suppresses error callbacks. checkUpdate always clears it.
     */
    private boolean autoCheck = false;
    private PushActionListener listener = null;
    /**
     * Starts a manual check on a new thread, so the network call and every listener callback run
     * off the main thread.
     */
    public void checkUpdate() {
        autoCheck = false;
        (new Thread(new Runnable() {
            @Override
            public void run() {
                fetchUpdateInfo();
            }
        })).start();
    }

    public void setListener(PushActionListener pushActionListener) {
        listener = pushActionListener;
    }

    /**
     * Blocking: performs the network post on the calling thread. No URL or an empty response gives
     * ERROR_NO_UPDATE, invalid JSON gives ERROR_BAD_RESPONSE, and any thrown exception, including
     * a non-numeric version, gives ERROR_EXCEPTION. A newer version goes to onPushReceived for
     * manual checks. Automatic checks act only when it is also above the stored max: forced
     * updates call onPushDismissed, and other updates call onPushClicked.
     */
    public void fetchUpdateInfo() {
        String content = null;
        int errorInfo =  RESULT_NONE;

        try {
            NetworkClient networkClient = NetworkClient.getInstance();
            String url = PushManager2.getUpdateUrl(MyxjApplication.getApplication(), ApplicationConfigure.isForTest(MyxjApplication.getApplication().getResources()));
            // An empty URL skips the request and leaves content null, which is reported as no
            // update.
            if (!TextUtils.isEmpty(url)) {
                content = networkClient.post(url, (HashMap) null);
            }

            if (TextUtils.isEmpty(content)) {
                errorInfo = ERROR_NO_UPDATE;
            } else if (!JsonUtil.isValidJson(content)) {
                errorInfo = ERROR_BAD_RESPONSE;
            } else {
                JSONObject jsonContent = new JSONObject(content);
                JSONObject jsonShare = jsonContent.optJSONObject("sharedata");
                // Share data is saved regardless of the update result, and its failures are
                // ignored so they cannot stop the check.
                try {
                    PushManager2.saveShareData(jsonShare);
                } catch (Exception ignore) {
                }
                UpdateInfo updateInfo = UpdateInfo.parse(jsonContent);
                JSONObject jsonUpdate = jsonContent.optJSONObject("updatedata");
                PushData pushData = parseUpdateData(jsonUpdate);

                // Both the generic update info and the PushData are required; if either is
                // missing, the check counts as no update.
                if (pushData == null || updateInfo == null) {
                    errorInfo = ERROR_NO_UPDATE;
                } else {
                    int newVersion = Integer.parseInt(pushData.version);
                    if (newVersion <= ApplicationConfigure.getInstance().getVersionCode()) {
                        errorInfo = ERROR_NO_UPDATE;
                    } else if (!autoCheck) {
                        if (listener != null) {
                            listener.onPushReceived(pushData);
                        }
                    } else if (newVersion > UpdateController.getMaxVersionCode(BaseApplication.getApplication())) {
                        if (updateInfo.forceUpdate) {
                            UpdateController.setPendingInfo(updateInfo);
                            if (listener != null) {
                                listener.onPushDismissed(pushData);
                            }
                        } else if (listener != null) {
                            listener.onPushClicked(pushData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Debug.error(e);
            errorInfo = ERROR_EXCEPTION;
        }

        // Errors reach the listener only for manual checks; automatic checks fail silently.
        if (errorInfo != RESULT_NONE) {
            if (listener != null && !autoCheck) {
                listener.onIndexChanged(errorInfo);
            }
        }
    }
}
