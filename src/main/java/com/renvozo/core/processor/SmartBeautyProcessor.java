/*
 * Applies one of two processing paths to a Bitmap or NativeBitmap. With SCENARIO_PERSON, at least
 * one face and a non-null InterPoint, it calls FaceSlimProcessor.autoSlimFace with the given level
 * and then BeautyProcessor.lazyBeauty at a fixed 1.0f. Every other case sends the scenario code
 * and level to a native smart filter. A null image returns false with a log line, and otherwise
 * the size and elapsed milliseconds are logged.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class SmartBeautyProcessor {
    /**
     * These codes reach native code as plain ints. Only SCENARIO_PERSON is tested on the Java
     * side, to choose the face path.
     */
    public static final int SCENARIO_NONE   = 0;
    public static final int SCENARIO_AUTO   = 1;
    public static final int SCENARIO_PERSON = 2;
    public static final int SCENARIO_FOOD   = 3;
    public static final int SCENARIO_STILL  = 4;
    public static final int SCENARIO_SCENE  = 5;
    public final int SCENARIO_DEFOG = 6;

    /**
     * On the person path the returned value is lazyBeauty's result alone; any result of
     * autoSlimFace is not used. For example, scenario 2 with one face, an InterPoint and level 0.5
     * slims at 0.5 and then beautifies at 1.0. A person scenario with no faces falls through to
     * the native filter with code 2.
     */
    public static boolean smartBeauty(Bitmap input, FaceData faceData, InterPoint interpoint, int scenario, float level) {
        boolean success = false;

        if (null == input) {
            NDebug.i(NDebug.TAG, "effectcore smartBeauty bitmap is null.");
        } else {
            long startTotal = System.currentTimeMillis();

            if (input != null) {
                if (scenario == SCENARIO_PERSON &&
                    faceData != null && faceData.getFaceCount() > 0 &&
                    interpoint != null) {
                    FaceSlimProcessor.autoSlimFace(input, interpoint, level);
                    success = BeautyProcessor.lazyBeauty(input, 1.0f);
                } else {
                    success = nativeSmartFilter_bitmap(input, scenario, level);
                }
            }

            long endTotal = System.currentTimeMillis();
            int width = input.getWidth();
            int height = input.getHeight();

            NDebug.i(NDebug.TAG, "effectcore simpleBeauty(" + width + "*" + height + ") use"
                    + (endTotal - startTotal) + " ms");
        }

        return success;
    }

    /**
     * Same selection as the Bitmap overload. The native filter receives
     * nativeBitmap.nativeInstance() instead of the Bitmap object.
     */
    public static boolean smartBeauty(NativeBitmap nativeBitmap, FaceData faceData, InterPoint interpoint, int scenario, float level) {
        boolean success = false;

        if (null == nativeBitmap) {
            NDebug.i(NDebug.TAG, "effectcore smartBeauty bitmap is null.");
        } else {
            long startTotal = System.currentTimeMillis();

            if (nativeBitmap != null) {
                if (scenario == SCENARIO_PERSON &&
                    faceData != null && faceData.getFaceCount() > 0 &&
                    interpoint != null) {
                    FaceSlimProcessor.autoSlimFace(nativeBitmap, interpoint, level);
                    success = BeautyProcessor.lazyBeauty(nativeBitmap, 1.0f);
                } else {
                    success = nativeSmartFilter(nativeBitmap.nativeInstance(), scenario, level);
                }
            }

            long endTotal = System.currentTimeMillis();
            int width = nativeBitmap.getWidth();
            int height = nativeBitmap.getHeight();

            NDebug.i(NDebug.TAG, "effectcore simpleBeauty(" + width + "*" + height + ") use"
                    + (endTotal - startTotal) + " ms");
        }

        return success;
    }

    /**
     * nativeSmartFilter takes a NativeBitmap id; the _bitmap variant takes the Android Bitmap
     * directly.
     */
    private static native boolean nativeSmartFilter(int input, int scenario, float level);
    private static native boolean nativeSmartFilter_bitmap(Bitmap input, int scenario, float level);
}
