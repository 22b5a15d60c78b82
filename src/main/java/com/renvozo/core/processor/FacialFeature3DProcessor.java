/*
 * Wraps native 3D contouring effects. These are nose shading with shadow and highlight amounts, a
 * general facial 3D pass with a strength, and a highlight pass that combines a mask NativeBitmap
 * with a face NativeBitmap. Only facialFeature3D has a Bitmap overload; the others take
 * NativeBitmap handles. Each method checks only its first bitmap for null. Face data, interpolated
 * points and the second bitmap are sent as 0L when null. Results come straight from native code,
 * with the elapsed time logged first.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class FacialFeature3DProcessor {
    public static final int DEFAULT_NOSE_HIGHLIGHT = 15;
    public static final int DEFAULT_NOSE_SADOW = -10;

    private static native boolean nativeNoseRover(long bitmap, long faceData, long interPoint, int shadow, int highlight);

    private static native boolean nativeFacialFeature3D(long bitmap, long faceData, long interPoint, float offset);

    private static native boolean nativeFacialFeature3D_bitmap(Bitmap bitmap, long faceData, long interPoint, float offset);

    private static native boolean nativeHighLightFace3D(long bitmap, long faceBitmap, long faceData, long interPoint, int offset, float scale);

    public static boolean noseRover(NativeBitmap bitmap, FaceData mFaceData, InterPoint mInterPoint, int shadow, int highlight) {
        long start = System.currentTimeMillis();
        boolean ret = false;
        if (bitmap != null) {
            // Null face data or interpolated points become 0L and the native call still runs.
            // shadow and highlight go through unchanged.
            ret = nativeNoseRover(bitmap.nativeInstance(), mFaceData == null ? 0L : mFaceData.nativeInstance(), mInterPoint == null ? 0L : mInterPoint.nativeInstance(), shadow, highlight);

            long end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore noseRover(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (end - start) + " ms");
        } else {
            // A null bitmap is logged at error level here and false is returned.
            NDebug.e(NDebug.TAG, "effectcore noseRover bitmap is null.");
        }
        return ret;
    }

    public static boolean facialFeature3D(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, float strength) {
        boolean ret = false;
        if (bitmap != null) {
            long start = System.currentTimeMillis();
            // strength is forwarded as the native offset argument, and a null bitmap instead leads
            // to an info log and false.
            ret = nativeFacialFeature3D(bitmap.nativeInstance(), faceData == null ? 0L : faceData.nativeInstance(), interPoint == null ? 0L : interPoint.nativeInstance(), strength);

            long end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore facialFeature3D(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (end - start) + " ms");
        } else {
            // This overload logs a null bitmap at info level, while noseRover and highLightFace3D
            // use error level.
            NDebug.i(NDebug.TAG, "effectcore facialFeature3D bitmap is null.");
        }
        return ret;
    }

    public static boolean facialFeature3D(Bitmap bitmap, FaceData faceData, InterPoint interPoint, float strength) {
        boolean ret = false;
        if (bitmap != null) {
            long start = System.currentTimeMillis();
            // Bitmap form of facialFeature3D, which passes the Java Bitmap directly, with the same
            // null-to-0L rule for face data and points.
            ret = nativeFacialFeature3D_bitmap(bitmap, faceData == null ? 0L : faceData.nativeInstance(), interPoint == null ? 0L : interPoint.nativeInstance(), strength);

            long end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore facialFeature3D(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (end - start) + " ms");
        } else {
            NDebug.i(NDebug.TAG, "effectcore facialFeature3D bitmap is null.");
        }
        return ret;
    }

    public static boolean highLightFace3D(NativeBitmap maskNB, NativeBitmap faceNB, FaceData faceData, InterPoint interPoint, int shadow, float strength) {
        boolean ret = false;
        // Only the mask bitmap is required. Its size is what the timing log reports.
        if (maskNB != null) {
            long start = System.currentTimeMillis();
            // A null faceNB is sent as 0L like the other optional handles. shadow is forwarded as
            // the native offset, and strength as scale.
            ret = nativeHighLightFace3D(maskNB.nativeInstance(), faceNB == null ? 0L : faceNB.nativeInstance(), faceData == null ? 0L : faceData.nativeInstance(), interPoint == null ? 0L : interPoint.nativeInstance(), shadow, strength);

            long end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore highLightFace3D(" + maskNB.getWidth() + "*" + maskNB.getHeight() + ") use" + (end - start) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "effectcore highLightFace3D bitmap is null.");
        }

        return ret;
    }
}
