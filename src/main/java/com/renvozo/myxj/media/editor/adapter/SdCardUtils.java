/*
 * Reports external storage paths and free space. The static block sets a hidden .VIDEO root and
 * its .temp subfolder under the storage root once, when the class loads. isSdCardUsable requires a
 * mounted state and at least 10 MB free, with the free space measured in KB by
 * getAvailableSpaceKb.
 */
package com.renvozo.myxj.media.editor.adapter;

import android.os.Environment;
import android.os.StatFs;

import com.renvozo.library.util.Debug.Debug;

import java.io.File;

/**
 * SD卡工具类
 *
 */
public class SdCardUtils {

    private static final String externalStorageRoot;
    public static final String videoRootDir;
    public static final String tempDir;

    static {
        externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        videoRootDir = externalStorageRoot + "/.VIDEO";
        tempDir = videoRootDir + "/.temp";
    }

    /**
     * SD卡是否可用
     *
     */
    public static boolean isSdCardUsable() {
        // 10 * 1024 KB is 10 MB; the -1 returned while storage is checking or not mounted also
        // fails this test.
        if (getAvailableSpaceKb() < 1024 * 10) {
            return false;
        }

        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 检查卡上剩余空间大小
     *
     */
    public static long getAvailableSpaceKb() {
        long availableSpace = -1L;
        String state = Environment.getExternalStorageState();
        Debug.debug("SDCardUtils", "External storage state=" + state);
        if (Environment.MEDIA_CHECKING.equals(state)) {
            return availableSpace;
        }
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long blockSize = statFs.getBlockSize();
            long totalBlocks = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();
            // Multiplies before dividing to keep precision, e.g. 4096-byte blocks times 1000 free
            // blocks divided by 1024 gives 4000 KB; long arithmetic keeps large volumes from
            // overflowing.
            availableSpace = blockSize * availableBlocks / 1024;
            Debug.info("block大小:" + blockSize + ",block数目:" + totalBlocks + ",总大小:" + totalBlocks
                    * blockSize / 1024 + "KB");
            Debug.info("可用的block数目：:" + availableBlocks + ",剩余空间:" + availableSpace
                    + "KB");
        }

        return availableSpace;
    }

}
