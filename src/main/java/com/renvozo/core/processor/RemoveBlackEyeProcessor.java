/*
 * Static wrappers that hand an image to native black-eye routines, either as an Android Bitmap or
 * as a NativeBitmap identified by its native instance id. The auto variants also pass face data
 * and interpolated-point handles plus a strength level. The manual variants pass a caller-supplied
 * mask bitmap instead. Every method returns false without a native call when the image is null and
 * logs an error in that case. Otherwise it returns the native result and logs the image size and
 * the elapsed milliseconds.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class RemoveBlackEyeProcessor {
    /**
     * The result comes only from the native call. Timing starts before the null check, but it is
     * logged only on the non-null path, so a null input yields false and one error log line.
     */
    public static boolean autoRemoveBlackEye(Bitmap inputBmp, FaceData faceData, InterPoint interPoint, float blackeyeLevel) {
        boolean success = false;
        long startTimeTotal = System.currentTimeMillis();

        if (inputBmp == null) {
            NDebug.e(NDebug.TAG, "ERROR:BlackEyeCleanProcessor autoRemoveBlackEye,input bitmap is null");
        } else {
            // A missing faceData or interPoint is not an error here. Its handle stays 0 and the
            // native routine is still called, so callers may pass either one as null.
            int faceDataId = 0;
            int interPointId = 0;

            if (faceData != null) {
                faceDataId = faceData.nativeInstance();
            }

            if (interPoint != null) {
                interPointId = interPoint.nativeInstance();
            }

            // The Bitmap object itself crosses the JNI boundary. The overload below sends an
            // integer id instead, and the two lead to different native entry points.
            success = nativeAutoRemoveBlackEye_bitmap(inputBmp, faceDataId, interPointId, blackeyeLevel);
            // The logged duration covers the handle lookups and the native call, measured from the
            // timestamp taken on entry.
            long endTimeTotal = System.currentTimeMillis();
            int width = inputBmp.getWidth();
            int height = inputBmp.getHeight();
            NDebug.i(NDebug.TAG, "effectcore autoRemoveBlackEye(" + width + "*" + height + ") use"
                    + (endTimeTotal - startTimeTotal) + " ms");
        }

        return success;
    }

    /**
     * This overload is the same as the Bitmap one except that the image is referenced by
     * bmp.nativeInstance(), so the NativeBitmap must already hold a native instance.
     */
    public static boolean autoRemoveBlackEye(NativeBitmap bmp, FaceData faceData, InterPoint interPoint, float blackeyeLevel) {
        boolean success = false;
        long startTimeTotal = System.currentTimeMillis();

        if (bmp == null) {
            NDebug.e(NDebug.TAG, "ERROR:BlackEyeCleanProcessor autoRemoveBlackEye,input bitmap is null");
        } else {
            int bitmapId = bmp.nativeInstance();
            int faceDataId = 0;
            int interPointId = 0;

            if (faceData != null) {
                faceDataId = faceData.nativeInstance();
            }

            if (interPoint != null) {
                interPointId = interPoint.nativeInstance();
            }

            success = nativeAutoRemoveBlackEye(bitmapId, faceDataId, interPointId, blackeyeLevel);
            long endTimeTotal = System.currentTimeMillis();
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            NDebug.i(NDebug.TAG, "effectcore autoRemoveBlackEye(" + width + "*" + height + ") use"
                    + (endTimeTotal - startTimeTotal) + " ms");
        }

        return success;
    }

    /**
     * Only inputBmp is checked for null. maskBitmap goes to native code as given, and no face data
     * is involved in this path.
     */
    public static boolean removeBlackEye(Bitmap inputBmp, Bitmap maskBitmap) {
        boolean success = false;
        long startTimeTotal = System.currentTimeMillis();

        if (inputBmp == null) {
            NDebug.e(NDebug.TAG, "ERROR:BlackEyeCleanProcessor removeBlackEye,input bitmap is null");
        } else {
            success = nativeRemoveBlackEye_bitmap(inputBmp, maskBitmap);
            long endTimeTotal = System.currentTimeMillis();
            int width = inputBmp.getWidth();
            int height = inputBmp.getHeight();
            NDebug.i(NDebug.TAG, "effectcore removeBlackEye(" + width + "*" + height + ") use"
                    + (endTimeTotal - startTimeTotal) + " ms");
        }

        return success;
    }

    /**
     * This is the NativeBitmap form of the manual removal. The image travels as its instance id,
     * while the mask stays an Android Bitmap.
     */
    public static boolean removeBlackEye(NativeBitmap bmp, Bitmap maskBitmap) {
        boolean success = false;
        long startTimeTotal = System.currentTimeMillis();

        if (bmp == null) {
            NDebug.e(NDebug.TAG, "ERROR:BlackEyeCleanProcessor removeBlackEye,input bitmap is null");
        } else {
            int bitmapId = bmp.nativeInstance();
            success = nativeRemoveBlackEye(bitmapId, maskBitmap);
            long endTimeTotal = System.currentTimeMillis();
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            NDebug.i(NDebug.TAG, "effectcore removeBlackEye(" + width + "*" + height + ") use"
                    + (endTimeTotal - startTimeTotal) + " ms");
        }
        return success;
    }

    /**
     * The int-taking natives receive NativeBitmap ids; the _bitmap natives receive Android Bitmap
     * objects directly.
     */
    private static native boolean nativeRemoveBlackEye(int bitmapId, Bitmap mask);

    private static native boolean nativeAutoRemoveBlackEye(int bitmapId, int faceDataId,
                                                          int interpointId, float blackeyeLevel);

    private static native boolean nativeRemoveBlackEye_bitmap(Bitmap inputBmp, Bitmap mask);

    private static native boolean nativeAutoRemoveBlackEye_bitmap(Bitmap inputBmp, int faceDataId, int interpointId, float blackeyeLevel);
}
