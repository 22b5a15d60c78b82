/*
 * Loads a bitmap from a file path and caps both requested dimensions at 960 pixels, or at the
 * screen width when that is smaller.
 */
package com.renvozo.camera.orientation;

import android.graphics.Bitmap;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;

public class BitmapLoader
{
    public static Bitmap loadScaledBitmap(String path)
    {
        int MAX = 960;
        // For example, a 720-pixel-wide screen lowers both limits to 720, while a 1080-wide screen
        // keeps 960.
        if (DeviceUtil.getScreenWidth() < MAX)
            MAX = DeviceUtil.getScreenWidth();
        return BitmapUtil.decodeFileByArea(path, MAX, MAX);
    }
}
