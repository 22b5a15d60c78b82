/*
 * Stamps EXIF tags into an image file in place. Both methods set a fixed software name, and
 * writeDeviceExif also records the device maker and model from Build; saveAttributes then rewrites
 * the file.
 */
package com.renvozo.myxj.util;

import android.media.ExifInterface;

import com.renvozo.library.util.Debug.Debug;

public class ExifUtil {

    public static void writeSoftwareTag(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            exif.setAttribute(ExifInterface.TAG_SOFTWARE, "MeiyanXiangji for Android");
            exif.saveAttributes();
        } catch (Exception e) {
            Debug.a(e);
            Debug.d("EXIF", "无法保存EXIF");
        }
    }

    public static void writeDeviceExif(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            exif.setAttribute(ExifInterface.TAG_SOFTWARE, "MeiyanXiangji for Android");
            exif.setAttribute(ExifInterface.TAG_MAKE, android.os.Build.MANUFACTURER.toString());
            exif.setAttribute(ExifInterface.TAG_MODEL, android.os.Build.MODEL.toString());
            exif.saveAttributes();
        } catch (Exception e) {
            Debug.a(e);
            Debug.d("EXIF", "无法保存EXIF");
        }
    }


}
