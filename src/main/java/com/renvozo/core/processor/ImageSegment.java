/*
 * Wraps a native segmentation object that builds a mask from user strokes. The constructor creates
 * the native instance, and finalize releases it. setImage hands over the source image plus
 * optional face data and points, and returns the double result of native initialization. After
 * that, addPoints feeds stroke coordinates with foreground or background intent, updating the
 * Bitmaps it is given. undo and redo step through history into a caller-supplied mask. reset and
 * setBrushRadius adjust the same native state, which every method shares through the single
 * handle.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NativeBitmap;

import java.util.ArrayList;

public class ImageSegment {

    private static native long nativeCreate();
    private static native void finalizer(long nativeSegmentInstance);
    private static native void nativeReset(long nativeInstance);
    private static native void nativeSetBrushRadius(long nativeInstance, int aStepWidth);
    private static native double nativeInitWithImage(final long nativeInstance, final long aBitmapInstance, final long aFace,
                                                     final long aPoints, final int aRadius, final int aWidth, final int aHeight, final int aScale,
                                                     final int aOpt, final boolean aIsNative, final boolean aIsFirst);
    private static native boolean nativeAddPoints(long nativeSegmentInstance, float[] aPoints, boolean aIsForeGround, boolean aFirstFingerDown,
                                                  Bitmap aBitmap, Bitmap aOldMask);
    private static native boolean nativeUndo(final long nativeInstance, final Bitmap aMask, int aLength);
    private static native boolean nativeRedo(final long nativeInstance, final Bitmap aMask, int aLength);

    /**
     * The handle is set once in the constructor. It is released only in finalize, with no explicit
     * release method, so the native object lives until garbage collection.
     */
    protected final long nativeImageSegment;
    public ImageSegment() {
        nativeImageSegment = nativeCreate();
    }

    @Override
    protected void finalize() throws Throwable {
        // super.finalize() runs in finally, so it still runs if the native release throws.
        try {
            finalizer(nativeImageSegment);
        } finally {
            super.finalize();
        }
    }

    public void reset() {
        nativeReset(nativeImageSegment);
    }

    public void setBrushRadius(int aOpt) {
        // aOpt is forwarded as the native brush step width.
        nativeSetBrushRadius(nativeImageSegment, aOpt);
    }

    public double setImage(final NativeBitmap aBitmap, final FaceData aFace, final InterPoint aPoints, final int aRadius, final int aWidth, final int aHeight, final int aScale,
                           final int aOpt, final boolean aIsNative, final boolean aIsFirst) {

        // A missing face or point set reaches native code as handle 0.
        long aFaceInstance = 0;
        if (aFace != null) {
            aFaceInstance = aFace.nativeInstance();
        }
        long aPointsInstance = 0;
        if (aPoints != null) {
            aPointsInstance = aPoints.nativeInstance();
        }

        // With no bitmap the native call is skipped and 0 is returned.
        if (aBitmap != null) {
            return nativeInitWithImage(nativeImageSegment, aBitmap.nativeInstance(), aFaceInstance, aPointsInstance, aRadius, aWidth, aHeight, aScale,
                                       aOpt, aIsNative, aIsFirst);
        }
        return 0;
    }

    public boolean addPoints(ArrayList<PointF> aPoints, boolean aIsForeGround, boolean aFirstFingerDown, Bitmap aBitmap, Bitmap aOldMask) {
        boolean ret = false;
        if (aPoints != null) {
            // Points are flattened as x, y pairs. Example: (1,2),(3,4) becomes [1,2,3,4]. An empty
            // list still calls native code with an empty array, while a null list returns false.
            float[] aLenPoints = new float[aPoints.size() * 2];
            for (int i = 0; i < aPoints.size(); ++i) {
                PointF aPoint = aPoints.get(i);
                aLenPoints[2 * i] = aPoint.x;
                aLenPoints[2 * i + 1] = aPoint.y;
            }
            ret = nativeAddPoints(nativeImageSegment, aLenPoints, aIsForeGround, aFirstFingerDown, aBitmap, aOldMask);
        }
        return ret;
    }

    public boolean undo(final Bitmap aMask, int length) {
        // A null mask returns false without calling native code. The step count is passed as
        // given.
        if (aMask == null) {
            return false;
        }
        return nativeUndo(nativeImageSegment, aMask, length);
    }

    public boolean redo(final Bitmap aMask, int length) {
        if (aMask == null) {
            return false;
        }
        return nativeRedo(nativeImageSegment, aMask, length);
    }
}
