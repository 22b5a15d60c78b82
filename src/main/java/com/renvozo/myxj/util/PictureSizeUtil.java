/*
 * Chooses the capture picture size in pixels from the device's memory total and a stored size
 * index. The memory total picks a row of three sizes, the index picks one entry from that row, and
 * an index past the row's end falls back to 640.
 */
package com.renvozo.myxj.util;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.storage.PreferenceUtils;

public class PictureSizeUtil {

    public static int getPictureSize() {
        return resolvePictureSize();
    }


    public static void setPictureSizeIndex(int index) {
        PreferenceUtils.putInt("setting", "PICTURE_SIZE_INDEX", index);
    }

    public static void setHigherModels(String getHigherModels) {
        PreferenceUtils.putString("setting", "SP_KEY_HIGHER_MODELS", getHigherModels);
    }

    /**
     * 获取拍照时图片尺寸的合适选项
     */
    public static int[] getPictureQualities() {

        long totalMemory = StorageUtil.getTotalMemory();
        Debug.a(">>>getPictureQuality totalMemory = " + totalMemory);

        final int[] Less2G = {640, 854, 1280};
        final int[] Less3G = {854, 1280, 1600};
        final int[] More3G = {1280, 1600, 1920};


        int[] qualities = null;

        if (totalMemory <= 1024) {//1G
            qualities = Less2G;
        } else if (totalMemory <= 1024 * 3) {//<3G
            qualities = Less3G;
        } else {
            qualities = More3G;
        }
        return qualities;
    }

    /**
     * 获取图片尺寸等级,等级越大图片占用内存也就越大
     */
    public static int getPictureSizeIndex() {
        int index = 1;
        long totalMemory = StorageUtil.getTotalMemory();
        // The default index is 0 for a memory total of 512 or less and 1 otherwise; a stored
        // preference overrides it.
        if (totalMemory <= 512) {
            index = 0;
        }
        return PreferenceUtils.getInt("setting", "PICTURE_SIZE_INDEX", index);
    }


    public static int resolvePictureSize() {
        int sizeIndex = getPictureSizeIndex();

        int[] qualities = getPictureQualities();

        int mSize = 640;

        // Example: a memory total of 2048 with no stored index gives index 1 and the row
        // 854/1280/1600, so 1280; a stored index of 3 fails this bound check and gives 640.
        if (qualities != null && sizeIndex < qualities.length) {
            Debug.e(">>>getPictureSize =" + qualities[sizeIndex]);
            mSize = qualities[sizeIndex];
        } else {
            Debug.e(">>>getPictureSize error=" + mSize);
        }

        return mSize;
    }

}
