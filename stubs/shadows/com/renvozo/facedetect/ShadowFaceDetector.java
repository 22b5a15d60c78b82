package com.renvozo.facedetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NativeBitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for FaceDetector's native methods (libmtfacedetect and libmegvii_detect_81p can't be
 * had). There is no face model here, so a detection finds no face; it fills the FaceData with the
 * average brightness of the picture, which the camera uses for its fill-light hint.
 */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {

    @Implementation
    protected static boolean nativeFaceDetectInit(Context context) {
        return context != null;
    }

    @Implementation
    protected static boolean nativeFaceDetectNativeBitmap(int nativeFaceData, int bmpIn) {
        FaceData faceData = FaceData.fromNativeInstance(nativeFaceData);
        NativeBitmap nativeBitmap = NativeBitmap.fromNativeInstance(bmpIn);
        Bitmap image = nativeBitmap == null ? null : nativeBitmap.getImage();
        if (faceData == null || image == null) {
            return false;
        }
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        image.recycle();
        long sum = 0;
        for (int c : pixels) {
            sum += (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
        }
        faceData.setAvgBright((int) (sum / Math.max(1, pixels.length)));
        return true;
    }

    /** The first width x height bytes of an NV12/NV21 frame are its luma. */
    @Implementation
    protected static boolean nativeFaceDetectNV12(int nativeFaceData, byte[] data, int srcWidth, int srcHeight,
            int orientation, boolean flagMirror) {
        FaceData faceData = FaceData.fromNativeInstance(nativeFaceData);
        int count = srcWidth * srcHeight;
        if (faceData == null || data == null || count <= 0 || data.length < count) {
            return false;
        }
        long sum = 0;
        for (int i = 0; i < count; i++) {
            sum += data[i] & 0xff;
        }
        faceData.setAvgBright((int) (sum / count));
        return true;
    }
}
