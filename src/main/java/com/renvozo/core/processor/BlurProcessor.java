/*
 * Applies blur-style effects to an image held either as a NativeBitmap or as an Android Bitmap by
 * passing it to native routines that do the work and report success as a boolean. Each public path
 * first rejects a null image with false, then times the native call and logs the image size and
 * elapsed milliseconds before returning the native result. The flare blur turns a 0..1 strength
 * into a blur radius and a spot size through a step table. The film-focus overloads derive default
 * tint, area and blur values from face presence or a focus type, scale the blur to the image's
 * longer side, and end in one of two full-parameter methods that hold the native calls.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * 模糊虚化处理
 */
public class BlurProcessor {
    /* 默认对焦 */
    public static final int TYPE_FOCUS_NORMAL = 0;
    /* 微型对焦 */
    public static final int TYPE_FOCUS_1 = 1;

    /* 默认扫描方向 */
    public static final int DEFAULT_MOTION_DEGREE = 0;
    /* 默认光斑值 */
    public static final int DEFAULT_FLARE_VALUE = 0;

    /**
     * Uses DEFAULT_FLARE_VALUE (0), which the step table below maps to the smallest settings:
     * radius 1 and spot size 1.
     */
    public static boolean flareBlur(NativeBitmap mBitmap, Bitmap drawCircleBitmap) {
        return flareBlur(mBitmap, drawCircleBitmap, DEFAULT_FLARE_VALUE);
    }

    /**
     * 光斑背景虚化
     */
    public static boolean flareBlur(NativeBitmap mSourceBitmap, Bitmap drawCircleBitmap, float value) {
        // Only the source is checked here; drawCircleBitmap goes to native code as given.
        if (mSourceBitmap == null) {
            NDebug.e(NDebug.TAG, "effectcore flareBlur bitmap is null.");
            return false;
        }

        // 按强度分段选取模糊半径和光斑尺寸
        int size = (int) Math.max(0, Math.min(value * 100, 100));
        // The strength has been scaled to 0..100 and truncated, so 0.5 gives 50 and values below 0
        // or above 1 clamp to 0 or 100. These starting values of 9 and 3 are always replaced,
        // because the chain below ends in an unconditional else.
        int blurradius = 9;
        int blustypes = 3;
        // Each branch tests only an upper bound, so size lands in the first band it is below. For
        // example, size 50 fails every test up to <47 and matches <63, giving radius 9 and spot
        // size 11.
        if (size < 3) {
            blurradius = 1;
            blustypes = 1;
        } else if (size < 12) {
            blurradius = 3;
            blustypes = 3;
        } else if (size < 20) {
            blurradius = 3;
            blustypes = 5;
        } else if (size < 29) {
            blurradius = 5;
            blustypes = 5;
        } else if (size < 38) {
            blurradius = 5;
            blustypes = 7;
        } else if (size < 47) {
            blurradius = 7;
            blustypes = 9;
        } else if (size < 63) {
            blurradius = 9;
            blustypes = 11;
        } else if (size < 72) {
            blurradius = 9;
            blustypes = 13;
        } else if (size < 81) {
            blurradius = 9;
            blustypes = 15;
        } else if (size < 89) {
            blurradius = 11;
            blustypes = 17;
        } else if (size < 97) {
            blurradius = 13;
            blustypes = 17;
        } else {
            // Sizes 97 to 100, which includes any strength of 0.97 or more, get the largest
            // settings: radius 13 and spot size 19.
            blurradius = 13;
            blustypes = 19;
        }
        // Timing starts after the table lookup, so the logged milliseconds cover only the native
        // call.
        long starttime = System.currentTimeMillis();
        boolean success = false;
        // The bitmap behind the NativeBitmap handle goes to native code with the chosen radius and
        // spot size, and the native boolean becomes this method's return value.
        success = nativeFlareBlur(mSourceBitmap.nativeInstance(), drawCircleBitmap, blurradius, blustypes);
        NDebug.i(
                NDebug.TAG,
                "effectcore flareBlur(" + mSourceBitmap.getWidth() + "*" + mSourceBitmap.getHeight()
                        + ") use"
                        + (System.currentTimeMillis() - starttime) + " ms");
        return success;
    }

    /**
     * Pixelates the image in blocks of mBlockSize through native code; the block size is passed as
     * given, with no range check here.
     */
    public static boolean mosaicBlock(NativeBitmap mSourceBitmap, int mBlockSize) {
        if (mSourceBitmap == null) {
            NDebug.e(NDebug.TAG, "effectcore mosaicBlock bitmap is null.");
            return false;
        }
        long starttime = System.currentTimeMillis();
        boolean success = false;
        success = nativeMosaic(mSourceBitmap.nativeInstance(), mBlockSize);
        NDebug.i(
                NDebug.TAG,
                "effectcore mosaicBlock(" + mSourceBitmap.getWidth() + "*" + mSourceBitmap.getHeight()
                        + ") use"
                        + (System.currentTimeMillis() - starttime) + " ms");
        return success;
    }

    /**
     * 手机扫描虚化
     */
    public static boolean motionBlur(NativeBitmap mBitmap, float degree, int lineWidth) {
        if (mBitmap == null) {
            NDebug.e(NDebug.TAG, "effectcore motionBlur bitmap is null.");
            return false;
        }
        long starttime = System.currentTimeMillis();
        boolean success = false;
        // The last native argument is fixed at true, so callers of motionBlur cannot change it.
        success = nativeMotionBlur(mBitmap.nativeInstance(), degree, lineWidth, true);
        NDebug.i(
                NDebug.TAG,
                "effectcore motionBlur(" + mBitmap.getWidth() + "*" + mBitmap.getHeight()
                        + ") use"
                        + (System.currentTimeMillis() - starttime) + " ms");
        return success;
    }

    /**
     * 径向缩放模糊虚化
     */
    public static boolean radiusZoomBlur(NativeBitmap mBitmap, int radius) {
        if (mBitmap == null) {
            NDebug.e(NDebug.TAG, "effectcore radiusZoomBlur bitmap is null.");
            return false;
        }
        long starttime = System.currentTimeMillis();
        boolean success = false;
        success = nativeRadiusZoomBlur(mBitmap.nativeInstance(), radius);
        NDebug.i(
                NDebug.TAG,
                "effectcore radiusZoomBlur(" + mBitmap.getWidth() + "*" + mBitmap.getHeight()
                        + ") use"
                        + (System.currentTimeMillis() - starttime) + " ms");
        return success;
    }

    /**
     * 快速高斯模糊
     */
    public static boolean stackBlur(NativeBitmap mBitmap, int radius) {
        // Unlike the flare, mosaic, motion and zoom methods, this null case is logged at info
        // level rather than error level.
        if (mBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore stackBlur bitmap is null.");
            return false;
        }

        long startTime = System.currentTimeMillis();
        boolean success = false;
        // Works through the NativeBitmap handle; stackBlur_bitmap below runs the same kind of blur
        // on an Android Bitmap instead.
        success = nativeStackBlur(mBitmap.nativeInstance(), radius);
        long endTime = System.currentTimeMillis();
        NDebug.i(NDebug.TAG,
                "effectcore stackBlur(" + mBitmap.getWidth() + "*" + mBitmap.getHeight() + ") use"
                        + (endTime - startTime) + " ms");
        return success;
    }

    /**
     * Bitmap类型 快速高斯模糊
     */
    public static boolean stackBlur_bitmap(Bitmap mBitmap, int radius) {
        if (mBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore stackBlur bitmap is null.");
            return false;
        }

        long startTime = System.currentTimeMillis();
        boolean success = false;
        // The Android Bitmap object itself goes to native code, not a handle.
        success = nativeStackBlur_bitmap(mBitmap, radius);
        long endTime = System.currentTimeMillis();
        NDebug.i(NDebug.TAG,
                "effectcore stackBlur(" + mBitmap.getWidth() + "*" + mBitmap.getHeight() + ") use"
                        + (endTime - startTime) + " ms");
        return success;
    }

    /**
     * 电影对焦
     */
    public static boolean filmFocus(Bitmap mBitmap, FaceData mFaceData) {
        if (mBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        }

        // 适用于1280x1280 MT_BEAUTY_BG_BLUR_VALUE = 10;
        final int MT_BEAUTY_BG_BLUR_VALUE = 10;
        // 如果无人脸的情况
        boolean isNoFace = (null == mFaceData || mFaceData.getFaceCount() <= 0);
        // Null face data, or a face count of zero or less, counts as no face. Without a face the
        // defaults use a stronger red (0.28 instead of 0.10), a higher highline (0.30 instead of
        // 0.28) and a larger area (0.35 instead of 0.15).
        float defaultFrontRed = isNoFace ? 0.28F : 0.10F;
        float defaultFrontHighline = isNoFace ? 0.30F : 0.28F;
        float defaultArea = isNoFace ? 0.35F : 0.15F;
        // Blur strength is 10 when the longer side is 1280 and scales linearly with it, then is
        // truncated to int and floored at 1. A 640x480 image gives 10*640/1280 = 5; a 100x80 image
        // gives 0.78, which is raised to 1.
        int defaultBlurValue = (int) Math.max(1,
                MT_BEAUTY_BG_BLUR_VALUE * Math.max(mBitmap.getWidth(), mBitmap.getHeight()) / 1280.0F);
        // Green 1.85, blue 0.3 and mix 0.3 are fixed here. The FaceData is still passed on, so
        // native code receives its handle whenever it is non-null.
        return filmFocus(mBitmap, mFaceData, defaultFrontRed, 1.85F, 0.3F, 0.3F,
                defaultFrontHighline, defaultArea, defaultBlurValue);
    }

    /**
     * Uses no face data: null is passed on, so native code receives 0 as the face handle. Green,
     * blue and mix take the same fixed values as in the face-aware default overloads.
     */
    public static boolean filmFocus(NativeBitmap mBitmap, float frontRed, float frontHighline, float mArea,
            float mBlurValue) {
        if (mBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        }
        return filmFocus(mBitmap, null, frontRed, 1.85F, 0.3F, 0.3F, frontHighline, mArea, mBlurValue);
    }

    /**
     * Derives the same defaults as the Bitmap overload above but ends in the NativeBitmap
     * full-parameter method, so a change to one set of defaults has to be mirrored in the other.
     */
    public static boolean filmFocus(NativeBitmap mBitmap, FaceData mFaceData) {
        if (mBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        }

        // 适用于1280x1280 MT_BEAUTY_BG_BLUR_VALUE = 10;
        final int MT_BEAUTY_BG_BLUR_VALUE = 10;
        // 如果无人脸的情况
        boolean isNoFace = (null == mFaceData || mFaceData.getFaceCount() <= 0);
        float defaultFrontRed = isNoFace ? 0.28F : 0.10F;
        float defaultFrontHighline = isNoFace ? 0.30F : 0.28F;
        float defaultArea = isNoFace ? 0.35F : 0.15F;
        int defaultBlurValue = (int) Math.max(1,
                MT_BEAUTY_BG_BLUR_VALUE * Math.max(mBitmap.getWidth(), mBitmap.getHeight()) / 1280.0F);
        return filmFocus(mBitmap, mFaceData, defaultFrontRed, 1.85F, 0.3F, 0.3F,
                defaultFrontHighline, defaultArea, defaultBlurValue);
    }

    public static boolean filmFocus(Bitmap mBitmap, FaceData data, float frontRed, float frontGreen,
            float frontBlue, float frontMix, float frontHighline, float mArea, float mBlurValue) {
        if (mBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        }
        long startTime = System.currentTimeMillis();
        boolean success = false;
        // A null FaceData is sent as handle 0; this is how native code is told there is no face
        // information.
        success = nativeFilmFocus_bitmap(mBitmap, data == null ? 0 : data.nativeInstance(), frontRed, frontGreen,
                frontBlue, frontMix, frontHighline, mArea, mBlurValue);
        long endTime = System.currentTimeMillis();
        NDebug.i(NDebug.TAG,
                "effectcore filmFocus(" + mBitmap.getWidth() + "*" + mBitmap.getHeight() + ") use"
                        + (endTime - startTime) + " ms");
        return success;
    }

    public static boolean filmFocus(NativeBitmap mBitmap, FaceData data, float frontRed, float frontGreen,
            float frontBlue, float frontMix, float frontHighline, float mArea, float mBlurValue) {
        if (mBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        }
        long startTime = System.currentTimeMillis();
        boolean success = false;
        // Uses the same handle-0 convention for missing faces as the Bitmap version, but sends the
        // image as its native handle.
        success = nativeFilmFocus(mBitmap.nativeInstance(), data == null ? 0 : data.nativeInstance(), frontRed,
                frontGreen, frontBlue, frontMix, frontHighline, mArea, mBlurValue);
        long endTime = System.currentTimeMillis();
        NDebug.i(NDebug.TAG,
                "effectcore filmFocus(" + mBitmap.getWidth() + "*" + mBitmap.getHeight() + ") use"
                        + (endTime - startTime) + " ms");
        return success;
    }

    /**
     * Picks preset values by focus type. Type 1 (TYPE_FOCUS_1) selects the micro preset, and any
     * other value, including TYPE_FOCUS_NORMAL, keeps the defaults set below.
     */
    public static boolean filmFocus(NativeBitmap mBitmap, FaceData data, int type) {
        if (mBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        }

        float frontRed = 0.12F;
        float frontHighline = 0.25F;
        float area = 0.18F;
        // 模糊强度
        float blurValue = 8;

        // 微型
        if (type == 1) {
            frontRed = 0.14F;
            frontHighline = 0.28F;
            blurValue = 11.0F;

            area = 0.15F;
        }

        // Unlike in the face-based overloads, the scaled blur stays a float and is not truncated.
        // Type 0 on a 1000-pixel longer side gives 8*1000/1280 = 6.25, and type 1 on a 2560-pixel
        // side gives 22.
        blurValue = Math.max(1.0F, blurValue * Math.max(mBitmap.getWidth(), mBitmap.getHeight()) / 1280.0F);
        // Green 1.35, blue 0.8 and mix 0.5 differ from the 1.85, 0.3 and 0.3 used by the other
        // default overloads.
        return filmFocus(mBitmap, data, frontRed, 1.35F, 0.8F, 0.5F, frontHighline, area, blurValue);
    }

    // native
    private static native boolean nativeStackBlur(int source, int radius);

    private static native boolean nativeStackBlur_bitmap(Bitmap source, int radius);

    private static native boolean nativeMosaic(long source, int blockSize);

    /**
     * blubSize receives the spot size picked from flareBlur's step table, and blurRadius receives
     * the radius from the same table.
     */
    private static native boolean nativeFlareBlur(long source, Bitmap circle, int blurRadius, int blubSize);

    /**
     * motionBlur always passes true for deleteEvenNumber.
     */
    private static native boolean nativeMotionBlur(long source, float degree, int lineWidth,
            boolean deleteEvenNumber);

    private static native boolean nativeRadiusZoomBlur(long source, int radius);

    private static native boolean nativeFilmFocus_bitmap(Bitmap source, int faceData, float frontRed,
            float frontGreen, float frontBlue, float frontMix, float frontHighline, float area, float blurValue);

    private static native boolean nativeFilmFocus(int source, int faceData, float frontRed, float frontGreen,
            float frontBlue, float frontMix, float frontHighline, float area, float blurValue);

}
