/*
 * Forwards eye-enlarging requests to native code. renderProc works at a caller-given point with an
 * offset and an intensity, and autoZoomEye works from an InterPoint's interpolated landmarks. Each
 * has a Bitmap and a NativeBitmap overload. A null bitmap is logged at info level and yields
 * false. A null point or interPoint also yields false without a native call.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class EyeZoomProcessor {
    private static native boolean nativeZoomEye_bitmap(Bitmap bitmap, float x, float y, float offset, int intensive);

    private static native boolean nativeZoomEye(long bitmap, float x, float y, float offset, int intensive);

    private static native boolean nativeAutoZoomEye_bitmap(Bitmap bitmap, int interPoint, float strength);

    private static native boolean nativeAutoZoomEye(int bitmap, int interPoint, float strength);

    public static boolean renderProc(Bitmap bitmap, PointF point, float offset, int intensive) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
        } else {
            long start = System.currentTimeMillis();

            // The bitmap is already known to be non-null here, so point decides this branch. A
            // null point returns false and skips the timing log.
            if (bitmap != null && point != null) {
                // The point's x and y, offset and intensive are forwarded unchanged, and the
                // native boolean is the result.
                ret = nativeZoomEye_bitmap(bitmap, point.x, point.y, offset, intensive);

                long end = System.currentTimeMillis();
                NDebug.i(NDebug.TAG, "effectcore ZoomEye(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (end - start) + " ms");
            }
        }
        return ret;
    }

    public static boolean renderProc(NativeBitmap bitmap, PointF point, float offset, int intensive) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
        } else {
            long start = System.currentTimeMillis();

            if (bitmap != null && point != null) {
                // NativeBitmap version, which sends the bitmap's native handle with the same
                // point, offset and intensity.
                ret = nativeZoomEye(bitmap.nativeInstance(), point.x, point.y, offset, intensive);

                long end = System.currentTimeMillis();
                NDebug.i(NDebug.TAG, "effectcore ZoomEye(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (end - start) + " ms");
            }
        }
        return ret;
    }

    public static boolean autoZoomEye(Bitmap bitmap, InterPoint interPoint, float strength) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoZoomEye bitmap is null.");
        } else {
            long start = System.currentTimeMillis();
            // With the short-circuit &&, a null interPoint gives false without calling native
            // code, but the timing line below is still logged.
            ret = bitmap != null && interPoint != null && nativeAutoZoomEye_bitmap(bitmap, interPoint.nativeInstance(), strength);

            long end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore autoZoomEye(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (end - start) + " ms");
        }
        return ret;
    }

    public static boolean autoZoomEye(NativeBitmap bitmap, InterPoint interPoint, float strength) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoZoomEye bitmap is null.");
        } else {
            long start = System.currentTimeMillis();
            // Same short-circuit rule for the NativeBitmap overload: native code runs only when
            // interPoint is non-null.
            ret = bitmap != null && interPoint != null && nativeAutoZoomEye(bitmap.nativeInstance(), interPoint.nativeInstance(), strength);

            long end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore autoZoomEye(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (end - start) + " ms");
        }
        return ret;
    }
}
