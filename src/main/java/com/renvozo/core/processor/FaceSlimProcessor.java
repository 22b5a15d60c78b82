/*
 * Drives native face slimming in two ways. renderProc uses a drag from a start point to an end
 * point, and autoSlimFace works from an InterPoint; each has a Bitmap and a NativeBitmap overload.
 * Before a drag reaches native code, its vector is scaled so the larger of its absolute x and y
 * parts is at most 0.1, with the direction kept. A null bitmap logs at info level and returns
 * false. Null points or a null interPoint return false without a native call.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class FaceSlimProcessor {
    private static native boolean nativeSlimFace_bitmap(Bitmap bitmap, float x, float y, float endX, float endY, float strength, float wide);

    private static native boolean nativeAutoSlimFace_bitmap(Bitmap bitmap, int interPoint, float strength);

    private static native boolean nativeSlimFace(int bitmap, float x, float y, float endX, float endY, float strength, float wide);

    private static native boolean nativeAutoSlimFace(int bitmap, int interPoint, float strength);

    public static boolean renderProc(Bitmap bitmap, PointF start, PointF end, float strength, float wide) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
        } else {
            long startTime = System.currentTimeMillis();
            if (bitmap != null && start != null && end != null) {
                // Scale factor for the drag vector. The default of 1.0 leaves short drags
                // unchanged.
                float rate = 1.0f;
                float deltaX = end.x - start.x;
                float deltaY = end.y - start.y;
                // topPoint and l hold the absolute x and y components. After the check below,
                // topPoint holds the larger of the two.
                float topPoint = deltaX > 0.0f ? deltaX : -deltaX;
                float l = deltaY > 0.0f ? deltaY : -deltaY;
                // On a tie l is kept, which has the same value. A zero-length drag leaves topPoint
                // at 0, so rate stays 1 and the end equals the start.
                if (!(topPoint > l)) {
                    topPoint = l;
                }

                // clamp the drag distance to at most 0.1
                if (topPoint > 0.1f) {
                    // Example: start (0.2,0.3) and end (0.6,0.4) give deltaX 0.4 and deltaY 0.1.
                    // topPoint is then 0.4, rate is 0.25, and the end point becomes (0.3,0.325).
                    rate = 0.1f / topPoint;
                }

                // Both components are multiplied by the same rate, so the shortened drag still
                // points the same way from start.
                float endX = start.x + deltaX * rate;
                float endY = start.y + deltaY * rate;
                // strength and wide are passed through without clamping. Only the end point is
                // adjusted.
                ret = nativeSlimFace_bitmap(bitmap, start.x, start.y, endX, endY, strength, wide);

                long endTime = System.currentTimeMillis();
                NDebug.i(NDebug.TAG, "effectcore FaceSlim(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (endTime - startTime) + " ms");
            }
        }
        return ret;
    }

    public static boolean renderProc(NativeBitmap bitmap, PointF start, PointF end, float strength, float wide) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
        } else {
            long startTime = System.currentTimeMillis();
            if (bitmap != null && start != null && end != null) {
                float rate = 1.0f;
                float deltaX = end.x - start.x;
                float deltaY = end.y - start.y;
                float topPoint = deltaX > 0.0f ? deltaX : -deltaX;
                float l = deltaY > 0.0f ? deltaY : -deltaY;
                if (!(topPoint > l)) {
                    topPoint = l;
                }

                // clamp the drag distance to at most 0.1
                if (topPoint > 0.1f) {
                    // Same clamp as the Bitmap overload: the larger axis part of the drag is
                    // capped at 0.1 before the NativeBitmap handle is sent.
                    rate = 0.1f / topPoint;
                }

                float endX = start.x + deltaX * rate;
                float endY = start.y + deltaY * rate;
                ret = nativeSlimFace(bitmap.nativeInstance(), start.x, start.y, endX, endY, strength, wide);

                long endTime = System.currentTimeMillis();
                NDebug.i(NDebug.TAG, "effectcore FaceSlim(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (endTime - startTime) + " ms");
            }
        }
        return ret;
    }

    public static boolean autoSlimFace(Bitmap bitmap, InterPoint interPoint, float strength) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoSlimFace bitmap is null.");
        } else {
            long startTime = System.currentTimeMillis();
            // A null interPoint short-circuits to false without a native call, yet the timing line
            // is still logged.
            ret = bitmap != null && interPoint != null && nativeAutoSlimFace_bitmap(bitmap, interPoint.nativeInstance(), strength);
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore autoSlimFace(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (endTime - startTime) + " ms");
        }
        return ret;
    }

    public static boolean autoSlimFace(NativeBitmap bitmap, InterPoint interPoint, float strength) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoSlimFace bitmap is null.");
        } else {
            long start = System.currentTimeMillis();
            // NativeBitmap variant, which follows the same short-circuit and logging order as the
            // Bitmap one.
            ret = bitmap != null && interPoint != null && nativeAutoSlimFace(bitmap.nativeInstance(), interPoint.nativeInstance(), strength);
            long end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore autoSlimFace(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (end - start) + " ms");
        }
        return ret;
    }
}
