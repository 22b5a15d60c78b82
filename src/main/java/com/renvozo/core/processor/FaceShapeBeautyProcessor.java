/*
 * Runs a fixed two-step reshape on a NativeBitmap. It builds interpolated face points from the
 * face data, enlarges the eyes, then slims the face, both at strength 0.5. The returned value
 * reflects only the slimming step, because the eye step's result is not kept.
 */
package com.renvozo.core.processor;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class FaceShapeBeautyProcessor {
    public static boolean faceShapeBeauty(NativeBitmap bitmap, FaceData mFaceData) {

        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore faceShapeBeauty bitmap is null.");
        } else {
            long start = System.currentTimeMillis();
            // At least one detected face is required. Without one the method returns false, but
            // the elapsed time is still logged.
            if (bitmap != null && mFaceData != null && mFaceData.getFaceCount() > 0) {
                InterPoint interPoint = new InterPoint();
                // The InterPoint is filled from the bitmap and face data first, because both
                // passes below take its native handle.
                interPoint.run(bitmap, mFaceData);

                final float eyeStrength = 0.5f;
                EyeZoomProcessor.autoZoomEye(bitmap, interPoint, eyeStrength);

                final float faceStrength = 0.5f;
                ret = FaceSlimProcessor.autoSlimFace(bitmap, interPoint, faceStrength);
            }

            long end = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore faceShapeBeauty(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (end - start) + " ms");
        }

        return ret;
    }
}
