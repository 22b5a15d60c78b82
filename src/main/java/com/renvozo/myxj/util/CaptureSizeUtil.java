/*
 * Works out the final size of a captured photo from its JPEG bytes. It reads only the header
 * bounds, then applies the same sample size and rotation the decoder would, so no pixels are
 * allocated.
 */
package com.renvozo.myxj.util;

import android.graphics.BitmapFactory;

import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.camera.orientation.ExifUtil;
import com.renvozo.library.util.bitmap.BitmapUtil;

/**
 * Size of a captured picture, read from the JPEG header without decoding its pixels.
 */
public class CaptureSizeUtil {

    /**
     * Returns {width, height} of the bitmap that CameraUtil.decodeCapturedBitmap gives for the same
     * arguments: sampled down to at most reqSize * reqSize pixels and turned upright. Returns {0, 0}
     * when the data is not a readable image.
     */
    public static int[] decodeCaptureSize(byte[] data, boolean isBack, int screenRotation, boolean rotateBitmap, int reqSize) {
        int[] size = new int[]{0, 0};
        if (data == null) {
            return size;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled. The decode call
        // returns no bitmap, so its result is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return size;
        }
        int sampleSize = BitmapUtil.calculateSampleSize(options, -1, reqSize * reqSize);
        // This is ceiling division. For example, a width of 4000 with sampleSize 3 gives (4000 +
        // 2) / 3 = 1334, not 1333.
        int width = (options.outWidth + sampleSize - 1) / sampleSize;
        int height = (options.outHeight + sampleSize - 1) / sampleSize;

        // Orientation is a sum of degrees: the EXIF rotation plus the manual correction for camera
        // facing and screen rotation. When the bitmap is not rotated, the stored per-camera
        // orientation, counted in quarter turns, is added as well.
        int orientation = ExifUtil.readExifOrientation(data) + ExifUtil.getManualOrientation(!isBack, screenRotation);
        if (!rotateBitmap) {
            orientation += (isBack ? CameraPrefs.getRearImageOrientation() : CameraPrefs.getFrontImageOrientation()) * 90;
        }
        // Only an odd number of quarter turns matters. For example, 90 + 180 = 270 swaps width and
        // height, while 0 or 180 keeps them.
        if (orientation % 180 != 0) {
            size[0] = height;
            size[1] = width;
        } else {
            size[0] = width;
            size[1] = height;
        }
        return size;
    }
}
