/*
 * Builds paths and names for the app's image files. Working paths sit in StorageUtil's hidden temp
 * directory, which is created on demand before being returned. Saved file names share a timestamp
 * prefix, followed by a suffix for their kind.
 */
package com.renvozo.myxj.util;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class FilePathUtil {

    private final static Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Evaluated once at class load from external storage; getCameraDirectory returns the hidden
     * temp directory, not this value.
     */
    public final static String cameraDirectory = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";

    public static String getCameraDirectory() {
        StorageUtil.ensureDir(StorageUtil.hiddenTempDir);
        return StorageUtil.hiddenTempDir;
    }

    public static String getTempImagePath() {
        StorageUtil.ensureDir(StorageUtil.hiddenTempDir); // 确保输出文件夹一定存在
        // The name is fixed, so every caller gets the same temp file path.
        return StorageUtil.hiddenTempDir + "/temp.jpg";
    }

    public static String createBaseFileName() {
        String time = DateFormatUtil.formatTimestamp(System.currentTimeMillis());
        // Two names made within the same formatted timestamp come out identical.
        return "MYXJ_" + time;
    }

    public static String createOrgFileName() {
        return createBaseFileName() + "_org.jpg";
    }

    public static String createFastFileName() {
        return createBaseFileName() + "_fast.jpg";
    }

    public static String createSaveFileName() {
        return createBaseFileName() + "_save.jpg";
    }

    public static String getTempShareFileName() {
        return "tmp_share.jpg";
    }
    
    public static String getInstagramShareFileName() {
        return "myxj_instagram_share.jpg";
    }
    
    public static String createPuzzleShareFileName() {
        return createBaseFileName() + "_puzzle_share.jpg";
    }

}
