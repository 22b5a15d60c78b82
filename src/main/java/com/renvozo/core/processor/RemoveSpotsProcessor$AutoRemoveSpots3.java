/*
 * Owns one native spot-removal tool handle, created in the constructor and passed to the
 * package-visible natives declared on RemoveSpotsProcessor. Both autoRemoveSpots3 overloads and
 * the release method are synchronized, so one thread at a time uses the handle through this
 * object. When face data has no faces, or either face data or interpolated points is missing, the
 * call falls back to RemoveSpotsProcessor.autoRemoveSpots and the threshold is not used. The
 * handle can be released explicitly through removeSpots3ToolRelease, and finalize passes it to a
 * separate finalizer native.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class RemoveSpotsProcessor$AutoRemoveSpots3 {
    final RemoveSpotsProcessor processor;
    /**
     * This is the native tool handle returned at construction. It is final and is passed unchanged
     * to every native call made by this object.
     */
    private final long mRemoveSpots3ToolInstance;

    public RemoveSpotsProcessor$AutoRemoveSpots3(RemoveSpotsProcessor processor) {
        this.processor = processor;
        this.mRemoveSpots3ToolInstance = RemoveSpotsProcessor.nativeCreateAutoRemoveSpots3Tool();
    }

    /**
     * On collection the handle goes to the finalizer native. The try/finally makes super.finalize
     * run even if that native call throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            RemoveSpotsProcessor.nativeAutoRemoveSpots3ToolFinalizer(this.mRemoveSpots3ToolInstance);
        } finally {
            super.finalize();
        }
        super.finalize();
    }

    public synchronized void removeSpots3ToolRelease() {
        RemoveSpotsProcessor.nativeAutoRemoveSpots3ToolRelease(this.mRemoveSpots3ToolInstance);
    }

    /**
     * The tool path needs a non-null faceData with at least one face and a non-null interPoint.
     * For example, faceCount 0 sends the call to autoRemoveSpots(NativeBitmap, ...), which then
     * also skips building an InterPoint, so the native call receives an interpoint handle of 0.
     */
    public synchronized boolean autoRemoveSpots3(NativeBitmap nativeBitmap, FaceData faceData, InterPoint interPoint, float spotsThreshold) {
        boolean ret = false;
        if (nativeBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots3 bitmap is null.");
        } else {
            long startTotal = System.currentTimeMillis();
            if (nativeBitmap != null) {
                if (faceData == null || faceData.getFaceCount() <= 0 || interPoint == null) {
                    ret = RemoveSpotsProcessor.autoRemoveSpots(nativeBitmap, faceData, interPoint);
                } else {
                    ret = RemoveSpotsProcessor.nativeAutoRemoveSpots3(this.mRemoveSpots3ToolInstance, nativeBitmap.nativeInstance(), faceData.nativeInstance(), interPoint.nativeInstance(), spotsThreshold);
                }
            }
            long endTotal = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots3(" + nativeBitmap.getWidth() + "*" + nativeBitmap.getHeight() + ") use" + (endTotal - startTotal) + " ms");
        }
        return ret;
    }

    /**
     * This is the Bitmap overload of the same selection. Its fallback is
     * RemoveSpotsProcessor.autoRemoveSpots(Bitmap, ...), which never builds an InterPoint, so a
     * missing interPoint reaches native code as 0.
     */
    public synchronized boolean autoRemoveSpots3(Bitmap inputBmp, FaceData faceData, InterPoint interPoint, float spotsThreshold) {
        boolean ret = false;
        if (inputBmp == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots2 bitmap is null.");
        } else {
            long startTotal = System.currentTimeMillis();
            if (inputBmp != null) {
                if (faceData == null || faceData.getFaceCount() <= 0 || interPoint == null) {
                    ret = RemoveSpotsProcessor.autoRemoveSpots(inputBmp, faceData, interPoint);
                } else {
                    ret = RemoveSpotsProcessor.nativeAutoRemoveSpots3_bitmap(this.mRemoveSpots3ToolInstance, inputBmp, faceData.nativeInstance(), interPoint.nativeInstance(), spotsThreshold);
                }
            }
            long endTotal = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots(" + inputBmp.getWidth() + "*" + inputBmp.getHeight() + ") use" + (endTotal - startTotal) + " ms");
        }
        return ret;
    }
}
