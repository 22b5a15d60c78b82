/*
 * Binds a tail layer Bitmap onto a NativeBitmap through one of two native routines and returns
 * whether the native call succeeded. Both public methods share the name bindingBitmapSvg and
 * differ only in parameter count. The six-argument form goes to the SVG binding native with
 * destination points, a height and a segment count. The five-argument form goes to the scale
 * binding native with scale points and an int flag. When either bitmap argument is null, both
 * return false without logging or calling native code.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class ImageBindingProcessor {
    private static native boolean nativeBindingBitmapSvg(
            int aBitmapInstance,
            Bitmap aTailLayer,
            float[] aPoints,
            float[] aDst,
            int aDstH,
            int aSegments
    );

    /**
     * The timer starts before the null check, but the log is written only when both bitmaps are
     * present. The point and destination arrays are passed as given, without null or length
     * checks.
     */
    public static boolean bindingBitmapSvg(final NativeBitmap aBitmap, final Bitmap aTailLayer, final float[] aPointArray, final float[] aDstArray, final int aDstH, final int aSegments) {
        long timeStart = System.currentTimeMillis();
        boolean ret = false;
        if (aBitmap != null && aTailLayer != null) {
            ret = nativeBindingBitmapSvg(aBitmap.nativeInstance(), aTailLayer, aPointArray, aDstArray, aDstH, aSegments);
            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "ImageBindingProcessor bindingBitmapSvg(" + aBitmap.getWidth() + "*" + aBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }

    private static native boolean nativeBindingBitmapScale(
            int aBitmapInstance,
            Bitmap aTailLayer,
            float[] aPoints,
            float[] aScalePoints,
            final int aIsEnterprise
    );

    /**
     * Despite its name, this overload calls nativeBindingBitmapScale. Its log line is tagged
     * bindingBitmapScale, which tells the two apart in logs.
     */
    public static boolean bindingBitmapSvg(final NativeBitmap aBitmap, final Bitmap aTailLayer, final float[] aPointArray, final float[] aScalePointArray, final int aIsEnterprise) {
        long timeStart = System.currentTimeMillis();
        boolean ret = false;
        if (aBitmap != null && aTailLayer != null) {
            ret = nativeBindingBitmapScale(aBitmap.nativeInstance(), aTailLayer, aPointArray, aScalePointArray, aIsEnterprise);
            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "ImageBindingProcessor bindingBitmapScale(" + aBitmap.getWidth() + "*" + aBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }
}
