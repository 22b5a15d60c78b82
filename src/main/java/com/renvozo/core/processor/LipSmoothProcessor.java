/*
 * Smooths the lip region of a NativeBitmap handle or an Android Bitmap through native code and
 * returns whether the native call succeeded. Optional FaceData and InterPoint are each turned into
 * a native instance or 0. The strength value goes to native code as given: the doc comment states
 * a 0 to 1.0 range, but the Java side does not clamp it. A null bitmap skips native code, logs an
 * info line and returns false. Otherwise the call is timed and the image size and elapsed
 * milliseconds are logged.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class LipSmoothProcessor {
    private static native boolean nativeLipSmooth(final long aBitmapInstance, final long aDataInstance, final long aPoints, float aRadius);

    private static native boolean nativeLipSmooth_bitmap(final Bitmap aBitmap, final long aDataInstance, final long aPoints, float aRadius);

    /**
     * 唇部平滑
     * @param aInputBitmap
     * @param aDataInstance
     * @param aPoints
     * @param aRadius          平滑程度：  0 - 1.0 , 0为原图， 1为最大平滑效果
     * @return
     */
    public static boolean lipSmooth(final NativeBitmap aInputBitmap, final FaceData aDataInstance, final InterPoint aPoints, float aRadius) {
        long timeStart = System.currentTimeMillis();
        boolean ret = false;

        if(aInputBitmap != null) {
            // Null face data or points become 0. aRadius goes to native code unclamped, so values
            // outside 0 to 1.0 reach it unchanged.
            ret = nativeLipSmooth(aInputBitmap.nativeInstance(), aDataInstance == null ? 0 : aDataInstance.nativeInstance(), aPoints != null ? aPoints.nativeInstance() : 0, aRadius);
            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore lipSmooth(" + aInputBitmap.getWidth() + "*" + aInputBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }else {
            NDebug.i(NDebug.TAG, "effectcore lipSmooth bitmap is null.");
        }
        return ret;
    }

    /**
     * 唇部平滑
     * @param aInputBitmap
     * @param aDataInstance
     * @param aPoints
     * @param aRadius          平滑程度：  0 - 1.0 , 0为原图， 1为最大平滑效果
     * @return
     */
    public static boolean lipSmooth(final Bitmap aInputBitmap, final FaceData aDataInstance, final InterPoint aPoints, float aRadius) {
        long timeStart = System.currentTimeMillis();
        boolean ret = false;

        if(aInputBitmap != null) {
            // Same as the NativeBitmap overload, but native code gets the Bitmap object itself.
            ret = nativeLipSmooth_bitmap(aInputBitmap, aDataInstance == null ? 0 : aDataInstance.nativeInstance(), aPoints != null ? aPoints.nativeInstance() : 0, aRadius);
            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore lipSmooth(" + aInputBitmap.getWidth() + "*" + aInputBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }else {
            NDebug.i(NDebug.TAG, "effectcore lipSmooth bitmap is null.");
        }
        return ret;
    }
}
