// Stand-in for com.renvozo.core.util.CacheUtil of the native image engine (which can't be had):
// saving a NativeBitmap as a JPEG file, here through Bitmap.compress.
package com.renvozo.core.util;

import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class CacheUtil {

    /** Writes the picture as a JPEG of the given quality (0..100); false when there is no picture or the file can't be written. */
    public static boolean saveImageSD(NativeBitmap bitmap, String path, int quality) {
        Bitmap image = bitmap == null ? null : bitmap.getImage();
        if (image == null || path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            image.recycle();
        }
    }
}
