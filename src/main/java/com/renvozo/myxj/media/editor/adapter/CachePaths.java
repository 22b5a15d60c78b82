/*
 * Builds the app's video, adapter, material and background-music directory paths and creates those
 * directories on demand. Paths start under a fixed folder on external storage. The static
 * initializer switches them to the app's own external cache directory when the context provides
 * one, and drops a .nomedia file there. Most getters create their directory and a .nomedia marker
 * before returning the path. lastVideoSavePath is shared state, written by getVideoSavePath,
 * setVideoSavePath and getCacheRestorePath.
 */
package com.renvozo.myxj.media.editor.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.util.storage.PreferenceUtils;

import java.io.File;
import java.util.Date;

/**
 * <b>存放文件路径接口类</b><br>
 */
public class CachePaths {

    private static final String sdcardAppCacheDir = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/com.renvozo.meiyancamera/cache";

    // 存放视频的目录
    private static String videoCacheDir = sdcardAppCacheDir + "/videocache";
    // 保存视频的主目录
    private static String myVideosDir = videoCacheDir + File.separator + "myvideos";
    // 适配文件的目录
    private static String adapterDir = videoCacheDir + File.separator + "adpater";

    // 视频素材的目录
    private static String videoMaterialDir = sdcardAppCacheDir + "/videosucai";

    public static String videoType = "video";

    // 优先使用应用自身的外部缓存目录
    static {
        // Any exception in this block leaves the fixed external-storage defaults in place.
        try {
            String externalCachePath = "";
            Context applicationContext = MyxjApplication.getApplication().getApplicationContext();
            if (applicationContext != null) {
                File externalCacheDir = applicationContext.getExternalCacheDir();
                if (externalCacheDir != null) {
                    externalCachePath = externalCacheDir.getPath();
                }
            }
            // The four paths are rebuilt with the same suffixes as the defaults, so only the root
            // changes.
            if (!TextUtils.isEmpty(externalCachePath)) {
                videoCacheDir = externalCachePath + "/videocache";
                myVideosDir = externalCachePath + "/videocache" + File.separator + "myvideos";
                adapterDir = externalCachePath + "/videocache" + File.separator + "adpater";
                videoMaterialDir = externalCachePath + "/videosucai";
                FileUtils.createNewFile(externalCachePath + "/.nomedia");
            }
        } catch (Exception e) {
            Debug.e("PathUtils default path error" + e.getMessage());
        }
    }

    /**
     * 获取保存视频的主要目录
     */
    public static String getMyVideosDir() {
        File file = new File(myVideosDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The .nomedia marker keeps Android media scanners from indexing the files in this folder.
        FileUtils.createNewFile(myVideosDir + "/.nomedia");
        return myVideosDir;
    }

    // 最近一次的视频保存路径
    private static String lastVideoSavePath = "";

    /**
     * 获取本次视频保存路径
     *
     * @param isLastSave 为 true 时总是生成新的路径，否则在已有路径存在时直接复用
     */
    public static String getVideoSavePath(boolean isLastSave) {
        // A new folder named after the current time in milliseconds is created when the caller
        // asks for one or when the remembered path no longer exists. Otherwise the remembered path
        // is reused, for example one loaded by getCacheRestorePath.
        if (isLastSave || !FileUtils.isFileExist(lastVideoSavePath)) {
            File file = new File(myVideosDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            long currentTime = new Date().getTime();

            File file2 = new File(file, String.valueOf(currentTime));
            if (!file2.exists()) {
                file2.mkdirs();
            }
            lastVideoSavePath = file2.getAbsolutePath();
            Debug.debug(">>>>getVideoSavePath = " + lastVideoSavePath);
        }

        return lastVideoSavePath;
    }

    public static void setVideoSavePath(String path) {
        // Empty or nonexistent paths are ignored here; getCacheRestorePath sets the same field
        // without this check.
        if (!TextUtils.isEmpty(path) && FileUtils.isFileExist(path)) {
            lastVideoSavePath = path;
        }
    }

    /**
     * 获取适配信息目录
     */
    public static String getAdapterDir() {
        File file = new File(adapterDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return adapterDir;
    }

    /**
     * 设置恢复路径
     */
    public static void setCacheRestorePath(String path) {
        // Uses the same preference file and key that getCacheRestorePath reads back.
        PreferenceUtils.putString("setting", "CACHE_RESTORE_PATH", path);
    }

    public static String getVideoSaveDir() {
        File file = new File(getMyVideosDir(), "video_save");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getPath();
    }

    public static String getMusicPath(String uuid) {
        String musicPath = getBgMusicPath() + "/music_" + uuid + ".mp3";
        Debug.e(">>>getMusicPath = " + musicPath);
        return musicPath;
    }

    /**
     * 获取视频主目录
     */
    public static String getVideoCacheDir() {
        File file = new File(videoCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileUtils.createNewFile(videoCacheDir + "/.nomedia");
        return videoCacheDir;
    }

    /**
     * 视频素材目录
     */
    public static String getVideoSucaiDir() {
        File file = new File(videoMaterialDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileUtils.createNewFile(videoCacheDir + "/.nomedia");
        return videoMaterialDir;
    }


    /**
     * 清理视频的缓存
     */
    public static boolean clearVideoCache() {
        return FileUtils.deleteDirectory(new File(CachePaths.getVideoCacheDir()), false);
    }

    public static String getCacheRestorePath() {
        // Overwrites lastVideoSavePath with the stored value, or with an empty string if none is
        // stored, so the next getVideoSavePath(false) reuses it only if that path still exists.
        lastVideoSavePath = PreferenceUtils.getString("setting", "CACHE_RESTORE_PATH", "");
        return lastVideoSavePath;
    }

    public static String getCacheRootDir() {
        String videoCachePath = CachePaths.getVideoCacheDir();
        // 去掉最后一级目录
        String appCachePath = videoCachePath;
        // Strips the last path component, e.g. /x/cache/videocache becomes /x/cache; a path whose
        // only slash is at index 0, or that has none, is returned unchanged.
        if (!TextUtils.isEmpty(videoCachePath)) {
            int index = videoCachePath.lastIndexOf("/");
            if (index > 0) {
                appCachePath = videoCachePath.substring(0, index);
            }
        }
        return appCachePath;
    }

    private static String bgMusicPath = "";
    private static final String defaultBgMusicDir = sdcardAppCacheDir + "/bgmusic";

    public static String getBgMusicPath() {

        // The path is computed once and then cached; the fixed default is used only when the root
        // path comes back empty.
        if (TextUtils.isEmpty(bgMusicPath)) {
            String rootPath = getCacheRootDir();
            if (!TextUtils.isEmpty(rootPath)) {
                bgMusicPath = rootPath + "/bgmusic";
            }
            if (TextUtils.isEmpty(bgMusicPath)) {
                bgMusicPath = defaultBgMusicDir;
            }
        }

        if (!TextUtils.isEmpty(bgMusicPath)) {
            File path = new File(bgMusicPath);
            if (!path.exists()) {
                path.mkdirs();
            }
        }

        FileUtils.createNewFile(bgMusicPath + "/.nomedia");

        Debug.e(">>>getSaveBGMusicPath = " + bgMusicPath);

        return bgMusicPath;
    }

}
