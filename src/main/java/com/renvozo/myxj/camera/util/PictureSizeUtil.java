/*
 * Picks and labels photo output sizes. getSelectPictureIndex finds where the preferred size from
 * CameraPrefs sits in the list of sizes the camera supports. getPictureSizeText builds a display
 * string from a size's pixel count, a localized unit string and the size's ratio. Both read
 * app-wide state (preferences, the configured language, resources) rather than taking it as
 * parameters.
 */
package com.renvozo.myxj.camera.util;

import com.renvozo.MyxjApplication;
import com.renvozo.camera.PreviewSize;
import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.util.app.ApplicationConfigure;
import com.myetueutu.meiamera.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 拍摄照片尺寸管理类
 */
public class PictureSizeUtil {
    private static final String TAG = "PictureSizeChangeUtil";

    /**
     * 获取选择的照片尺寸索引
     */
    public static int getSelectPictureIndex(boolean isFrontFace, ArrayList<PreviewSize> supportPictureSizes) {
        int index = 0;
        boolean find = false;
        if (supportPictureSizes != null && supportPictureSizes.size() > 0) {
            PreviewSize size = CameraPrefs.getOptimalPictureSize(isFrontFace);
            if (size != null) {
                for (int i = 0; i < supportPictureSizes.size(); i++) {
                    PreviewSize item = supportPictureSizes.get(i);
                    if (item != null && item.width == size.width
                            && item.height == size.height) {
                        index = i;
                        find = true;
                        break;
                    }
                }
            }
        }
        // Logging only on a match separates a real hit from the default 0.
        if(find) {
            Debug.logInfo(TAG, ">>>getSelectPictureIndex = " + index);
        }
        return index;
    }

    /**
     * 获取照片尺寸描述
     */
    public static String getPictureSizeText(PreviewSize size) {
        // A null size yields an empty string.
        String sizeText = "";
        if (size != null) {
            if (3 == ApplicationConfigure.getInstance().getAppLanguage(MyxjApplication.getApplication(), true)) {// 特定语言下换算单位
                String sizeTextTemp;
                // When the language code is 3, the pixel count is divided by 100. Values under 100
                // keep one decimal, so 80 becomes "0.8". Larger values use integer division, so
                // 1250 becomes "12".
                if (size.pixels < 100) {
                    DecimalFormat df = new DecimalFormat("##0.0");
                    sizeTextTemp = df.format((float) size.pixels / 100);
                } else {
                    sizeTextTemp = String.valueOf(size.pixels / 100);
                }
                sizeText = sizeTextTemp + MyxjApplication.getApplication().getResources().getString(R.string.selfie__camera_pixels) + " " + size.ratio;
            } else {
                sizeText = size.pixels + MyxjApplication.getApplication().getResources().getString(R.string.selfie__camera_pixels) + " " + size.ratio;
            }

        }
        return sizeText;
    }
}
