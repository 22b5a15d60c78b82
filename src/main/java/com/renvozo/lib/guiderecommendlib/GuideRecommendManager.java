/*
 * Runs the recommendation flow through one SharedPreferences file. pullRecommend requests the
 * list, and PullCallback filters it with pickRecommend and stores the chosen entity as JSON.
 * downloadRecommend starts that entity's download once per process if the user opted in, and
 * installDownloaded opens the finished package. The static flags isPulling, pullStopped and
 * hasChecked are shared with PullCallback and the guide fragment. clearSaved resets every stored
 * key at once.
 */
package com.renvozo.lib.guiderecommendlib;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.renvozo.library.net.DownloadService;
import com.renvozo.library.net.HttpFactory;
import com.renvozo.library.net.ResponseCallback;
import com.renvozo.library.net.core.ResultMessage;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 和云策略对接的SDK管理类.
 */
public class GuideRecommendManager {

    /**
     * Keeps pulls from overlapping: set in pullRecommend, and cleared by PullCallback on error and
     * after it processes a response.
     */
    static boolean isPulling = false;
    /**
     * Set by stopPull when the guide page is created; while true, PullCallback skips the response.
     */
    static boolean pullStopped = false;
    /**
     * Set on the first downloadRecommend call before any other check, so later calls in the same
     * process return at once even if the first found nothing.
     */
    private static boolean hasChecked = false;

    /**
     * Downloads synchronously into the file chosen by resolveSaveFile. Returns null without a
     * request when no file can be derived; LoadPreviewTask treats null as failure.
     */
    public static ResultMessage download(Context context, String apkUrl, ResponseCallback<Void> responseCallback) {
        File saveFile = resolveSaveFile(context, apkUrl);

        if (saveFile == null) {
            return null;
        }
        return HttpFactory.getGetter().downloadFileSync(context, apkUrl, saveFile.getAbsolutePath(), responseCallback);
    }

    /**
     * Returns null for an empty URL, an empty derived name, or a storage directory that is missing
     * or not a directory. The returned file need not exist yet; callers check exists() themselves.
     */
    public static File resolveSaveFile(Context context, String apkUrl) {
        File saveFile = null;
        if (!TextUtils.isEmpty(apkUrl)) {
            String fileName = RecommendUtils.buildFileName(apkUrl);
            if (!TextUtils.isEmpty(fileName)) {
                File downloadDir = RecommendUtils.getDownloadDir(context);
                if (downloadDir != null && downloadDir.isDirectory()) {
                    saveFile = new File(downloadDir, fileName);
                    Debug.log("gwtest", "saveFile:" + saveFile.getAbsolutePath());
                }
            }
        }
        return saveFile;
    }

    public static void stopPull() {
        pullStopped = true;
    }

    /**
     * Installs from the path and notification id saved earlier by savePackagePath.
     */
    public static void installPending(Context context) {
        installDownloaded(context, null, -1);
    }

    /**
     * A non-positive id falls back to the stored id. If none is stored either, -1 is passed to
     * cancel.
     */
    private static void cancelNotification(Context context, int notificationId) {
        SharedPreferences prefs = getPrefs(context);
        if (notificationId <= 0) {
            notificationId = prefs.getInt("guide_commend_control_notificationid", -1);
        }
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(notificationId);
    }

    /**
     * Needs a saved entity and a path, either given or saved. The notification and all saved keys
     * are cleared before the install checks, so the saved state is used up even when the app is
     * already installed or the file is missing. The installer opens only when the package is
     * absent and the file exists, with broadcast 1007 sent first.
     */
    public static void installDownloaded(Context context, String packagePath, int notificationId) {
        GuideRecommendEntity recommendEntity = getSavedEntity(context);
        if (recommendEntity != null) {
            if (TextUtils.isEmpty(packagePath)) {
                packagePath = getSavedPackagePath(context);
            }
            if (!TextUtils.isEmpty(packagePath)) {
                cancelNotification(context, notificationId);
                clearSaved(context);
                if (RecommendUtils.isPackageInstalled(context, recommendEntity.getApp_package()) == 0) {
                    if (new File(packagePath).exists()) {
                        RecommendUtils.sendActionBroadcast(context, 1007,
                                recommendEntity.getAppname());
                        RecommendUtils.openFile(context, packagePath);
                    }
                }
            }
        }
    }

    /**
     * synchronized together with isPulling, so at most one request is in flight. The stored entity
     * is removed before the network check, so an offline call leaves nothing saved. NetworkUtils
     * here is this package's class, which counts wap connections as available.
     */
    public static synchronized void pullRecommend(Context context, String channel, int appVersion, boolean isTest) {
        if (!isPulling) {
            saveEntity(context, null);
            if (NetworkUtils.isNetworkAvailable(context)) {
                isPulling = true;
                String url = getRequestUrl(context, isTest);
                final PullCallback pullCallback = new PullCallback(context, channel, appVersion);
                HttpFactory.getGetter().getString(context, url, pullCallback);
            }
        }
    }

    /**
     * Uses commit below API 9, where apply does not exist, and apply otherwise. isNeedInstall
     * reads the value back for downloadRecommend.
     */
    @SuppressLint("NewApi")
    public static void setNeedInstall(Context context, boolean needInstall) {
        SharedPreferences sharedPreferences = getPrefs(context);
        if (Build.VERSION.SDK_INT < 9) {
            sharedPreferences.edit().putBoolean("guide_commend_control_needInstall", needInstall).commit();
        } else {
            sharedPreferences.edit().putBoolean("guide_commend_control_needInstall", needInstall).apply();
        }
    }

    /**
     * Reverses the entity list's natural order, then walks it removing entries that are installed,
     * unsupported by appVersion, forbidden for channel, or Wi-Fi-only while off Wi-Fi. It stops at
     * the first entry that passes, which must then be at index 0. The caller's list is changed in
     * place. Returns null when the list is null or ends up empty.
     */
    static GuideRecommendEntity pickRecommend(Context context, List<GuideRecommendEntity> entityList, String channel,
            int appVersion) {
        if (entityList != null) {
            //由大到小排序
            Collections.sort(entityList, Collections.reverseOrder());

            boolean isWifi = NetworkUtils.isWifi(context);

            for (Iterator<GuideRecommendEntity> iterator = entityList.iterator(); iterator.hasNext(); ) {
                GuideRecommendEntity recommendEntity = iterator.next();
                if (RecommendUtils.isPackageInstalled(context, recommendEntity.getApp_package()) == 1) {//已安装.
                    Debug.log("gwtest", "recommend isInstalled:" + recommendEntity.getApp_package());
                    iterator.remove();
                    continue;
                }

                boolean isVersionSupport = true;
                int thanId = recommendEntity.getVersion_id();
                // vertype 1 needs appVersion strictly above version_id; any other vertype accepts
                // equality. With version_id 50, appVersion 50 passes only when vertype is not 1.
                if (recommendEntity.getVertype() == 1) {
                    if (appVersion <= thanId) {
                        isVersionSupport = false;
                    }
                } else {
                    if (appVersion < thanId) {
                        isVersionSupport = false;
                    }
                }
                if (!isVersionSupport) {
                    Debug.log("gwtest", "recommend isVersionSupport false:" + appVersion + "," + thanId);
                    iterator.remove();
                    continue;
                }

                boolean isChannelSupport = true;
                // forbiddenchannels is a comma-separated list compared exactly to channel. Empty
                // segments, as in a,,b, are ignored.
                if (recommendEntity.getForbiddenchannels() != null) {
                    String[] forbiddenchannelArray = recommendEntity.getForbiddenchannels().split(",");
                    if (forbiddenchannelArray != null) {
                        for (String forbiddenchannel : forbiddenchannelArray) {
                            if (!TextUtils.isEmpty(forbiddenchannel) && forbiddenchannel.equals(channel)) {
                                isChannelSupport = false;
                                break;
                            }
                        }
                    }
                }
                if (!isChannelSupport) {
                    Debug.log("gwtest", "recommend isChannelSupport false:" + channel + "," + recommendEntity
                            .getForbiddenchannels());
                    iterator.remove();
                    continue;
                }

                boolean isNetworkSupport = true;
                if (recommendEntity.getNetwork() == 1) {//仅WiFi渠道
                    if (!isWifi) {
                        isNetworkSupport = false;
                    }
                }
                // Breaking leaves this entry at index 0, since every earlier entry was removed.
                // Entries after it are never checked.
                if (isNetworkSupport) {//可用
                    Debug.log("gwtest", "recommend:" + recommendEntity.getAppname());
                    break;
                } else {
                    Debug.log("gwtest", "recommend isNetworkSupport false:");
                    iterator.remove();
                }
            }

            if (entityList.size() > 0) {
                return entityList.get(0);
            }
        }

        return null;
    }

    /**
     * The test flag picks between two endpoints stored as string resources.
     */
    private static String getRequestUrl(Context context, boolean isTest) {
        String url;
        if (isTest) {
            url = context.getString(R.string.guide_recommend_test_url);
        } else {
            url = context.getString(R.string.guide_recommend_formal_url);
        }
        return url;
    }

    public static void downloadRecommend(Context context) {
        if (!hasChecked) {
            hasChecked = true;

            GuideRecommendEntity recommendEntity = getSavedEntity(context);
            if (recommendEntity != null) {
                if (isNeedInstall(context)) {
                    String packageName = recommendEntity.getApp_package();
                    String downloadUrl = recommendEntity.getDownload_link();
                    RecommendUtils.sendActionBroadcast(context, 1001,
                            recommendEntity.getAppname());
                    if (RecommendUtils.isPackageInstalled(context, packageName) != 1) {
                        String savePath = getDownloadPath(context);
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            if (URLUtil.isNetworkUrl(downloadUrl)) {
                                try {
                                    DownloadService
                                            .startDownload(context, downloadUrl, savePath, false, null,
                                                    DownloadCallback.class);
                                } catch (Throwable e) {
                                    Debug.logThrowable(e);
                                }
                            } else if (downloadUrl.startsWith("assets://")) {
                                RecommendUtils
                                        .sendActionBroadcast(context, 1008,
                                                recommendEntity.getAppname());
                            }
                        }
                    }
                } else {
                    RecommendUtils.sendActionBroadcast(context, 1002,
                            recommendEntity.getAppname());
                }
            } else {
                clearSaved(context);
            }
        }
    }

    /**
     * Passing null removes the entity key. Otherwise the entity is stored as Gson JSON, which
     * getSavedEntity parses back. commit writes synchronously before returning.
     */
    static void saveEntity(Context context, GuideRecommendEntity recommendEntity) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (recommendEntity == null) {
            editor.remove("guide_commend_control_recommend");
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(recommendEntity);
            editor.putString("guide_commend_control_recommend", json);
        }
        editor.commit();
    }

    /**
     * A non-positive notification id is not written, so any earlier stored id stays in place.
     */
    public static void savePackagePath(Context context, String packagePath, int notificationId) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("guide_commend_control_packagePath", packagePath);
        if (notificationId > 0) {
            editor.putInt("guide_commend_control_notificationid", notificationId);
        }
        editor.commit();
    }

    /**
     * Fallback when no remote entry survives pickRecommend. It saves the bundled entity unless
     * channel appears in switch_inbuilt's forbiddenchannels; a missing switch_inbuilt object
     * allows it. When the channel is forbidden nothing is saved, so the entity removed by
     * pullRecommend stays absent.
     */
    static void saveLocalEntity(Context context, JSONObject jsonObject, String channel) {
        boolean isChannelSupport = true;
        JSONObject switch_inbuiltJSONObject = jsonObject.optJSONObject("switch_inbuilt");
        if (switch_inbuiltJSONObject != null) {
            String forbiddenchannels = switch_inbuiltJSONObject.optString("forbiddenchannels");
            if (forbiddenchannels != null) {
                String[] forbiddenchannelArray = forbiddenchannels.split(",");
                if (forbiddenchannelArray != null) {
                    for (String forbiddenchannel : forbiddenchannelArray) {
                        if (!TextUtils.isEmpty(forbiddenchannel) && forbiddenchannel.equals(channel)) {
                            isChannelSupport = false;
                            break;
                        }
                    }
                }
            }
        }

        if (isChannelSupport) {
            GuideRecommendEntity recommendEntity = GuideRecommendEntity.getLocalGuideRecommendEntity(context);
            saveEntity(context, recommendEntity);
        }
    }

    /**
     * Returns null when no entity JSON is stored; otherwise Gson rebuilds a new object on every
     * call.
     */
    public static GuideRecommendEntity getSavedEntity(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        String json = sharedPreferences.getString("guide_commend_control_recommend", null);
        GuideRecommendEntity entity = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            entity = gson.fromJson(json, GuideRecommendEntity.class);
        }
        return entity;
    }

    /**
     * Removes the path, notification id, opt-in flag and entity together, so none of them survives
     * a reset alone.
     */
    public static void clearSaved(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.remove("guide_commend_control_packagePath");
        editor.remove("guide_commend_control_notificationid");
        editor.remove("guide_commend_control_needInstall");
        editor.remove("guide_commend_control_recommend");
        editor.commit();
    }

    /**
     * Builds a fixed path in the download folder of external storage and creates the folder if it
     * is missing. The file name comes from guide_recommend_download_file_name, so every
     * recommendation uses the same target path.
     */
    public static String getDownloadPath(Context context) {
        String Downloaddir = Environment.getExternalStorageDirectory() + "/download/";
        File file = new File(Downloaddir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = Downloaddir + context.getResources().getString(R.string.guide_recommend_download_file_name);
        return path;
    }

    /**
     * On API 9 and later, MODE_MULTI_PROCESS makes getSharedPreferences reload the file when
     * another process has changed it.
     */
    private static SharedPreferences getPrefs(Context context) {
        int mode = Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        SharedPreferences prefs = context.getSharedPreferences("guide_commend_control", mode);
        return prefs;
    }

    /**
     * Defaults to false, so with no stored choice downloadRecommend only broadcasts 1002.
     */
    private static boolean isNeedInstall(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean("guide_commend_control_needInstall", false);
    }

    private static String getSavedPackagePath(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString("guide_commend_control_packagePath", null);
    }
}
