/*
 * Chooses the app's cache and files directories, preferring external storage and falling back to
 * internal storage.
 */
package com.renvozo.library.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用存储目录：SD卡可用时在SD卡上的应用目录中，否则在应用的内部存储中
 */
public class StoragePathUtils {

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用的缓存目录
     */
    public static File getCacheDir(Context context) {
        File dir = isExternalStorageMounted() ? context.getExternalCacheDir() : null;
        // getExternalCacheDir can still return null while storage is mounted, so a null from
        // either branch falls back to the internal cache.
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * 应用的文件目录(如下载的文件)的路径
     */
    public static String getStorageDirPath(Context context) {
        File dir = isExternalStorageMounted() ? context.getExternalFilesDir(null) : null;
        // This uses the same fallback as getCacheDir but returns the absolute path string.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
