/*
 * Size helpers: one caps the device screen height at 960 pixels, and the other scales a width and
 * height down so the longer side fits a target.
 */
package com.renvozo.myxj.camera.util;

import com.renvozo.library.util.device.DeviceUtil;

public class ScreenSizeUtil {

    public static int getLimitedScreenHeight() {
        return Math.min(DeviceUtil.getScreenHeight(), 960);
    }

    /**
     * Only shrinks, rounding to the nearest pixel: 2000x1000 with target 1000 gives scale 2 and
     * returns 1000x500. Sizes already within the target come back unchanged.
     */
    public static int[] scaleToFit(int width, int height, float target) {
        int[] size = new int[]{width, height};
        float maxSize = Math.max(width, height);
        float scale = maxSize / target;
        if (scale > 1) {
            size[0] = (int) (width / scale + 0.5f);
            size[1] = (int) (height / scale + 0.5f);
        }
        return size;
    }
}
