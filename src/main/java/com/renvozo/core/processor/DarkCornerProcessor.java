/*
 * Darkens the corners of an image by blending a style image, stored as an asset, onto it through
 * native code. A numeric type picks the style asset with the matching number, and every call pairs
 * that asset with the same blend map and an opacity that defaults to 1.0. Parallel overloads
 * accept either an Android Bitmap or a NativeBitmap and differ only in which native entry point
 * receives the image. Both log the image size, the type and the elapsed time, and both return true
 * for any non-null bitmap.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class DarkCornerProcessor {

    /**
     * Paths of the style assets. The number in each file name matches the TYPE_ANJIAO constant
     * with the same number, and there are no assets for 3, 9 or 10.
     */
    private static final String SUCAI_ANJIAO_1 = "assets/style/A01.jpg";
    private static final String SUCAI_ANJIAO_2 = "assets/style/A02.jpg";
    private static final String SUCAI_ANJIAO_4 = "assets/style/A04.jpg";
    private static final String SUCAI_ANJIAO_5 = "assets/style/A05.jpg";
    private static final String SUCAI_ANJIAO_6 = "assets/style/A06.jpg";
    private static final String SUCAI_ANJIAO_7 = "assets/style/A07.jpg";
    private static final String SUCAI_ANJIAO_8 = "assets/style/A08.jpg";
    private static final String SUCAI_ANJIAO_11 = "assets/style/A11.jpg";
    private static final String SUCAI_ANJIAO_12 = "assets/style/A12.jpg";
    private static final String SUCAI_ANJIAO_13 = "assets/style/A13.jpg";
    private static final String SUCAI_ANJIAO_14 = "assets/style/A14.jpg";
    private static final String SUCAI_ANJIAO_15 = "assets/style/A15.jpg";
    private static final String SUCAI_ANJIAO_16 = "assets/style/A16.jpg";
    private static final String SUCAI_ANJIAO_17 = "assets/style/A17.jpg";
    private static final String SUCAI_ANJIAO_18 = "assets/style/A18.jpg";
    private static final String SUCAI_ANJIAO_19 = "assets/style/A19.jpg";
    /**
     * Blend map passed with every style asset, whatever the type.
     */
    private static final String SUCAI_BLEND = "assets/style/PSMultiply100.png";
    /**
     * Type codes that darkCorner accepts. An unlisted value such as 3 or 9 falls to the default
     * branch, and no native call is made.
     */
    public static final int TYPE_ANJIAO_1 = 1;
    public static final int TYPE_ANJIAO_2 = 2;
    public static final int TYPE_ANJIAO_4 = 4;
    public static final int TYPE_ANJIAO_5 = 5;
    public static final int TYPE_ANJIAO_6 = 6;
    public static final int TYPE_ANJIAO_7 = 7;
    public static final int TYPE_ANJIAO_8 = 8;
    public static final int TYPE_ANJIAO_11 = 11;
    public static final int TYPE_ANJIAO_12 = 12;
    public static final int TYPE_ANJIAO_13 = 13;
    public static final int TYPE_ANJIAO_14 = 14;
    public static final int TYPE_ANJIAO_15 = 15;
    public static final int TYPE_ANJIAO_16 = 16;
    public static final int TYPE_ANJIAO_17 = 17;
    public static final int TYPE_ANJIAO_18 = 18;
    public static final int TYPE_ANJIAO_19 = 19;

    /* 默认风格化强度 */
    private static final float DEFAULT_ALPHA = 1.0F;

    /**
     * 暗角
     *
     * @param mBitmap
     * @param darkCornersType 暗角的SType
     * @return
     */
    public static boolean darkCorner(Bitmap mBitmap, int darkCornersType) {
        // Applies the style at full opacity (DEFAULT_ALPHA, 1.0).
        return darkCorner(mBitmap, darkCornersType, DEFAULT_ALPHA);
    }

    /**
     * 暗角
     *
     * @param mBitmap
     * @param darkCornersType 暗角的SType
     * @param mAlpha          暗角透明度
     * @return
     */
    public static boolean darkCorner(Bitmap mBitmap, int darkCornersType, float mAlpha) {
        // Null is the only case that returns false; the image size is not checked.
        if (mBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore darkCorner bitmap is null.");
            return false;
        }

        // Timing covers the whole switch, including the case where no style is applied.
        long startTime = System.currentTimeMillis();
        if (null != mBitmap) {
            // The cases differ only in the style path. For example, type 12 sends
            // assets/style/A12.jpg, the blend map and mAlpha to native code along with the Bitmap.
            switch (darkCornersType) {
                case TYPE_ANJIAO_1:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_1, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_2:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_2, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_4:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_4, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_5:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_5, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_6:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_6, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_7:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_7, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_8:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_8, SUCAI_BLEND, mAlpha);
                    break;

                // The numbering jumps from 8 to 11, so types 9 and 10 reach the default branch.
                case TYPE_ANJIAO_11:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_11, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_12:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_12, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_13:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_13, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_14:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_14, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_15:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_15, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_16:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_16, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_17:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_17, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_18:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_18, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_19:
                    nativeDarkCorner_bitmap(mBitmap, SUCAI_ANJIAO_19, SUCAI_BLEND, mAlpha);
                    break;
                // An unknown type makes no native call, but the method still goes on to logging
                // and returns true.
                default:
                    break;
            }
        }
        // The log line records the type even when nothing was applied, which helps tell an unknown
        // type apart from a slow native call.
        long endTime = System.currentTimeMillis();
        NDebug.i(
                NDebug.TAG,
                "effectcore darkCorner(" + mBitmap.getWidth() + "*" + mBitmap.getHeight()
                        + ")  type=" + darkCornersType + " use"
                        + (endTime - startTime) + " ms");
        // The native boolean is not read, so true here means only that the bitmap was non-null.
        return true;
    }

    /**
     * 暗角
     *
     * @param mBitmap
     * @param darkCornersType 暗角的SType
     * @return
     */
    public static boolean darkCorner(NativeBitmap mBitmap, int darkCornersType) {
        // Same as the Bitmap overload at full opacity, but routed to the NativeBitmap version.
        return darkCorner(mBitmap, darkCornersType, DEFAULT_ALPHA);
    }

    /**
     * 暗角
     *
     * @param mBitmap
     * @param darkCornersType 暗角的SType
     * @param mAlpha          暗角透明度
     * @return
     */
    public static boolean darkCorner(NativeBitmap mBitmap, int darkCornersType, float mAlpha) {
        // As in the Bitmap overload, null is the only case that returns false.
        if (mBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore darkCorner bitmap is null.");
            return false;
        }

        long startTime = System.currentTimeMillis();
        if (null != mBitmap) {
            // Uses the same type-to-asset mapping as the Bitmap overload, but native code receives
            // the bitmap's handle. Adding a type means adding a case to both switches and a
            // matching path constant.
            switch (darkCornersType) {
                case TYPE_ANJIAO_1:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_1, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_2:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_2, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_4:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_4, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_5:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_5, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_6:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_6, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_7:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_7, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_8:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_8, SUCAI_BLEND, mAlpha);
                    break;

                // Types 9 and 10 have no case here either, so both overloads treat them the same
                // way.
                case TYPE_ANJIAO_11:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_11, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_12:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_12, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_13:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_13, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_14:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_14, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_15:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_15, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_16:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_16, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_17:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_17, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_18:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_18, SUCAI_BLEND, mAlpha);
                    break;
                case TYPE_ANJIAO_19:
                    nativeDarkCorner(mBitmap.nativeInstance(), SUCAI_ANJIAO_19, SUCAI_BLEND, mAlpha);
                    break;
                // An unknown type makes no native call and still leads to logging and a true
                // result.
                default:
                    break;
            }
        }
        long endTime = System.currentTimeMillis();
        NDebug.i(
                NDebug.TAG,
                "effectcore darkCorner(" + mBitmap.getWidth() + "*" + mBitmap.getHeight()
                        + ")  type=" + darkCornersType + " use"
                        + (endTime - startTime) + " ms");
        // The native result is not read here either, so any non-null bitmap yields true.
        return true;
    }

    /**
     * Takes the image as a native bitmap handle, together with the style path, the blend-map path
     * and the opacity.
     */
    private static native boolean nativeDarkCorner(int source, String stylePath, String blendMapPath,
                                                   float fAlpha);

    /**
     * Takes the Android Bitmap object itself, with the same style path, blend-map path and opacity
     * arguments.
     */
    private static native boolean nativeDarkCorner_bitmap(Bitmap source, String stylePath,
                                                          String blendMapPath,
                                                          float fAlpha);

}
