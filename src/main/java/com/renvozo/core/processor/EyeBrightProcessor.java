/*
 * Exposes native eye brightening in two forms. Automatic passes are driven by face data and
 * interpolated points, and a direct pass takes only a strength and a point count. Each public
 * method has a Bitmap variant, a NativeBitmap variant that passes its native handle, or both. All
 * follow the same steps: a null bitmap gets an error log and false. Otherwise the native call is
 * timed, size and duration are logged, and the native result is returned. A missing FaceData or
 * InterPoint does not stop the call; it is sent to native code as 0 instead.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class EyeBrightProcessor {
    public static final int DEFAULT_BRIGHT_INTENSITY = 5;
    public static final int DEFAULT_BRIGHT_RADIUS = 16;

    private static native boolean nativeAutoBrightEye_bitmap(Bitmap bitmap, int faceData, int interPoint, float strength);

    private static native boolean nativeAutoBrightEye(int bitmap, int faceData, int interPoint, float strength);

    private static native boolean nativeAutoBrightEyeWithRadiusAndPointCount(int bitmap, int faceData, int interPoint, int pointCount, float strength1, float strength2);

    private static native boolean nativeBrightEye_bitmap(Bitmap bitmap, int strength, int pointCount);

    private static native boolean nativeBrightEye(int bitmap, int strength, int pointCount);

    public static boolean autoBrightEye(Bitmap bitmap, FaceData faceData, InterPoint interPoint, float strength) {
        long startTime = System.currentTimeMillis();
        boolean ret = false;
        if (bitmap != null) {
            // A null faceData or interPoint turns into handle 0 rather than ending the method, so
            // the native routine is still called with 0 in that slot.
            ret = nativeAutoBrightEye_bitmap(bitmap, faceData != null ? faceData.nativeInstance() : 0, interPoint != null ? interPoint.nativeInstance() : 0, strength);
            NDebug.i(NDebug.TAG, "effectcore autoBrightEye(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (System.currentTimeMillis() - startTime) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:EyeBrightProcessor autoBrightEye,input bitmap is null");
        }

        return ret;
    }

    /**
     * Same rules as the Bitmap overload, except that the image travels as bitmap.nativeInstance().
     */
    public static boolean autoBrightEye(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, float strength) {
        long startTime = System.currentTimeMillis();
        boolean ret = false;
        if (bitmap != null) {
            ret = nativeAutoBrightEye(bitmap.nativeInstance(), faceData != null ? faceData.nativeInstance() : 0, interPoint != null ? interPoint.nativeInstance() : 0, strength);
            NDebug.i(NDebug.TAG, "effectcore autoBrightEye(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (System.currentTimeMillis() - startTime) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:EyeBrightProcessor autoBrightEye,input bitmap is null");
        }

        return ret;
    }

    /**
     * Extended automatic pass. pointCount, strength1 and strength2 are forwarded unchanged, in the
     * order given, to the native routine, and face data and points fall back to 0 the same way.
     */
    public static boolean autoBrightEye(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, int pointCount, float strength1, float strength2) {
        long startTime = System.currentTimeMillis();
        boolean ret = false;
        if (bitmap != null) {
            // Only the bitmap is checked before this call, and the face data and point handles use
            // the same null-to-0 rule as the other overloads.
            ret = nativeAutoBrightEyeWithRadiusAndPointCount(bitmap.nativeInstance(), faceData != null ? faceData.nativeInstance() : 0, interPoint != null ? interPoint.nativeInstance() : 0, pointCount, strength1, strength2);
            NDebug.i(NDebug.TAG, "effectcore autoBrightEye(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (System.currentTimeMillis() - startTime) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:EyeBrightProcessor autoBrightEye,input bitmap is null");
        }

        return ret;
    }

    /**
     * Manual brightening with no face data. The int strength and pointCount go to native code as
     * given, with no range check on the Java side.
     */
    public static boolean brightProc(Bitmap bitmap, int strength, int pointCount) {
        long startTime = System.currentTimeMillis();
        boolean ret = false;
        if (bitmap != null) {
            ret = nativeBrightEye_bitmap(bitmap, strength, pointCount);
            NDebug.i(NDebug.TAG, "effectcore brightProc(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (System.currentTimeMillis() - startTime) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:EyeBrightProcessor brightProc,input bitmap is null");
        }
        return ret;
    }

    public static boolean brightProc(NativeBitmap bitmap, int strength, int pointCount) {
        long startTime = System.currentTimeMillis();
        boolean ret = false;
        if (bitmap != null) {
            // NativeBitmap form of brightProc, which passes the handle and returns the native
            // result after logging the elapsed time.
            ret = nativeBrightEye(bitmap.nativeInstance(), strength, pointCount);
            NDebug.i(NDebug.TAG, "effectcore brightProc(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (System.currentTimeMillis() - startTime) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:EyeBrightProcessor brightProc,input bitmap is null");
        }
        return ret;
    }
}
