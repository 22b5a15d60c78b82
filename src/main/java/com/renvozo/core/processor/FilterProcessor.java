/*
 * Applies filter effects to an Android Bitmap or to a NativeBitmap handle by forwarding each call
 * to a static native method. There are three families: LUT rendering from a file path with a blend
 * alpha, random-id rendering that can take FaceData, and online rendering that takes a path string
 * and an SVG flag and returns an int state. Every full entry point returns failure for a null
 * bitmap and logs it. Otherwise it turns optional FaceData into its native instance or 0, times
 * the native call, and logs the image size and elapsed milliseconds. The shorter overloads only
 * fill in null FaceData and DEFAULT_RANDOM_ID before delegating, and the class keeps no state
 * beyond its constants.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class FilterProcessor {

    protected static final float DEFAULT_ALPHA = 1f;
    /**
     * Passed as aSystemRandom by the shorter renderProc overloads, so callers that omit it always
     * send 1 to native code.
     */
    public static final int DEFAULT_RANDOM_ID = 1;

    /**
     * Result codes for the renderProc_online family, which returns the int from the native online
     * calls unchanged, so callers compare that result against these values.
     */
    public static final int STATE_RENDER_FAILED = 0;
    public static final int STATE_RENDER_OK = 1;
    public static final int STATE_RENDER_UPDATE = -1;

    protected static String asset_sucai_path = "style";

    /**
     * The Bitmap variants hand the Java Bitmap object to native code. The NativeBitmap variants
     * further down take the int handle from nativeInstance() instead.
     */
    private static native boolean nativeRenderBitmap(Bitmap aBitmap, int aDataInstance, int aRandom, int aSystemRandom, float aAlpha);

    private static native boolean nativeRenderBitmapLut(Bitmap aBitmap, String aLutPath, float aAlpha);

    private static native boolean nativeRenderNativeBitmapLut(int aBitmapInstance, String aLutPath, float aAlpha);

    private static native boolean nativeRenderNativeBitmap(int aBitmapInstance, int aDataInstance, int aRandom, int aSystemRandom, float aAlpha);

    /**
     * The online natives return an int state rather than a boolean, and take a path string plus an
     * SVG flag in place of the random values.
     */
    private static native int nativeRenderBitmap_online(Bitmap aBitmap, int aDataInstance, String aPath, boolean aIsSvg, float aAlpha);

    private static native int nativeRenderNativeBitmap_online(int aBitmapInstance, int aDataInstance, String aPath, boolean aIsSvg, float aAlpha);

    /**
     * 使用Lut方法进行渲染
     *
     * @param aBitmap
     * @param aLutPath lut文件路径
     * @param aAlpha   混合系数
     */
    public static boolean renderLutProc(Bitmap aBitmap, String aLutPath, float aAlpha) {
        // Starting at false means a null bitmap reports failure without reaching native code.
        boolean ret = false;
        if (aBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
            ret = false;
        } else {
            // Only the native call is timed. The width and height in the log line are read after
            // rendering.
            long timeStart = System.currentTimeMillis();

            // The LUT path is forwarded with no null or existence check on the Java side, so
            // native code decides what an empty or unreadable path does.
            ret = nativeRenderBitmapLut(aBitmap, aLutPath, aAlpha);

            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore FilterProcessor(" + aBitmap.getWidth() + "*" + aBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }

    /**
     * 使用Lut方法进行渲染
     *
     * @param aBitmap
     * @param aLutPath lut文件路径
     * @param aAlpha   混合系数
     */
    public static boolean renderLutProc(NativeBitmap aBitmap, String aLutPath, float aAlpha) {
        boolean ret = false;
        if (aBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
            ret = false;
        } else {
            long timeStart = System.currentTimeMillis();

            // Same flow as the Bitmap overload, except that native code receives the
            // NativeBitmap's handle.
            ret = nativeRenderNativeBitmapLut(aBitmap.nativeInstance(), aLutPath, aAlpha);

            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore FilterProcessor(" + aBitmap.getWidth() + "*" + aBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }

    /**
     * 进行渲染,无风景照片
     *
     * @param aBitmap
     * @param aRandom   随机值
     * @param aAlpha    混合系数
     */
    public static boolean renderProc(Bitmap aBitmap, int aRandom, float aAlpha) {
        // Delegates with null FaceData, which reaches native code as instance 0, and
        // DEFAULT_RANDOM_ID (1) as aSystemRandom.
        return renderProc(aBitmap, null, aRandom, aAlpha, DEFAULT_RANDOM_ID);
    }

    /**
     * 进行渲染,无风景照片
     *
     * @param aBitmap
     * @param aFaceData FaceData
     * @param aRandom   随机值
     * @param aAlpha    混合系数
     */
    public static boolean renderProc(Bitmap aBitmap, FaceData aFaceData, int aRandom, float aAlpha, int aSystemRandom) {
        boolean ret = false;
        if (aBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
            ret = false;
        } else {
            long timeStart = System.currentTimeMillis();
            // 0 stands for "no face data" in the native call, and is replaced only when FaceData
            // is given.
            int dataInstance = 0;
            if (aFaceData != null) {
                dataInstance = aFaceData.nativeInstance();
            }
            // The arguments are reordered here: the Java signature is (aRandom, aAlpha,
            // aSystemRandom), but the native one takes aSystemRandom before aAlpha. Keep this
            // order if either signature changes.
            ret = nativeRenderBitmap(aBitmap, dataInstance, aRandom, aSystemRandom, aAlpha);
            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore FilterProcessor(" + aBitmap.getWidth() + "*" + aBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }

    /**
     * native情况下的无风景照的渲染入口
     *
     *
     * @param aBitmap
     * @param aRandom
     * @param aAlpha
     * @return
     */
    public static boolean renderProc(NativeBitmap aBitmap, int aRandom, float aAlpha) {
        // Delegates with no face data and the default system random value, 1.
        return renderProc(aBitmap, null, aRandom, aAlpha, DEFAULT_RANDOM_ID);
    }

    public static boolean renderProc(NativeBitmap aBitmap, FaceData aFaceData, int aRandom, float aAlpha) {
        // Same as the overload above, but keeps the caller's FaceData.
        return renderProc(aBitmap, aFaceData, aRandom, aAlpha, DEFAULT_RANDOM_ID);
    }

    /**
     * native情况下的无风景照的渲染入口
     *
     * @param aBitmap
     * @param aFaceData
     * @param aRandom
     * @param aAlpha
     * @param aSystemRandom
     * @return
     */
    public static boolean renderProc(NativeBitmap aBitmap, FaceData aFaceData, int aRandom, float aAlpha, int aSystemRandom) {
        boolean ret = false;
        if (aBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
            ret = false;
        } else {
            long timeStart = System.currentTimeMillis();
            int dataInstance = 0;
            if (aFaceData != null) {
                dataInstance = aFaceData.nativeInstance();
            }
            // Same argument reordering as the Bitmap variant: aSystemRandom goes before aAlpha.
            ret = nativeRenderNativeBitmap(aBitmap.nativeInstance(), dataInstance, aRandom, aSystemRandom, aAlpha);
            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore FilterProcessor(" + aBitmap.getWidth() + "*" + aBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }

    /**
     * 进行在线风景照片渲染
     *
     * @param aBitmap
     * @param aFaceData
     * @return STATE_RENDER_FAILED 失败
     * STATE_RENDER_OK       成功
     * STATE_RENDER_UPDATE   更新状态
     */
    public static int renderProc_online(Bitmap aBitmap, FaceData aFaceData, String aIds, boolean isSvg, float aAlpha) {
        int ret = STATE_RENDER_FAILED;
        if (aBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc_online bitmap is null.");
            ret = -1;
        } else {
            long timeStart = System.currentTimeMillis();
            int dataInstance = 0;
            if (aFaceData != null) {
                dataInstance = aFaceData.nativeInstance();
            }
            // aIds fills the native path parameter, and whatever state the native call returns
            // becomes this method's result.
            ret = nativeRenderBitmap_online(aBitmap, dataInstance, aIds, isSvg, aAlpha);

            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore FilterProcessor(" + aBitmap.getWidth() + "*" + aBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }

    /**
     * 进行在线风景照片渲染
     *
     * @param aBitmap
     * @param aIds      ID列表
     * @param aAlpha    混合系数
     * @return STATE_RENDER_FAILED 失败
     * STATE_RENDER_OK       成功
     * STATE_RENDER_UPDATE   更新状态
     */
    public static int renderProc_online(Bitmap aBitmap, String aIds, boolean isSvg, float aAlpha) {
        // Delegates with null FaceData, which reaches native code as instance 0.
        return renderProc_online(aBitmap, null, aIds, isSvg, aAlpha);
    }

    /**
     * 进行在线风景照片渲染
     *
     * @param aBitmap
     * @param aFaceData
     * @return STATE_RENDER_FAILED 失败
     * STATE_RENDER_OK       成功
     * STATE_RENDER_UPDATE   更新状态
     */
    public static int renderProc_online(NativeBitmap aBitmap, FaceData aFaceData, String aPath, boolean aIsSvg, float aAlpha) {
        int ret = STATE_RENDER_FAILED;
        if (aBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc_online bitmap is null.");
            ret = -1;
        } else {
            long timeStart = System.currentTimeMillis();
            int dataInstance = 0;
            if (aFaceData != null) {
                dataInstance = aFaceData.nativeInstance();
            }
            // Same flow as the Bitmap online render, but it passes the NativeBitmap handle.
            ret = nativeRenderNativeBitmap_online(aBitmap.nativeInstance(), dataInstance, aPath, aIsSvg, aAlpha);

            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore FilterProcessor(" + aBitmap.getWidth() + "*" + aBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }

    /**
     * 进行在线风景照片渲染
     *
     * @param aBitmap
     * @param aPath
     * @param aIsSvg
     * @param aAlpha
     * @return
     */
    public static int renderProc_online(NativeBitmap aBitmap, String aPath, boolean aIsSvg, float aAlpha) {
        // Delegates with null FaceData.
        return renderProc_online(aBitmap, null, aPath, aIsSvg, aAlpha);
    }

}
