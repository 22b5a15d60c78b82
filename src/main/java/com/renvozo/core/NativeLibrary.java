/*
 * Java entry points to a native graphics library. It initializes the library with the app's asset
 * manager and loads shader programs, crypt images and files, and material bitmaps or textures. It
 * also converts YUV data into int arrays. Every wrapper that takes a path strips a leading
 * "assets/" first, and several supply fixed or derived native arguments.
 */
package com.renvozo.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

public class NativeLibrary {

    public static final int TEMPFILE_SCALE_ALL        = 1;    // 整张图片
    public static final int TEMPFILE_SCALE_MIDDLE     = 2;
    public static final int TEMPFILE_SCALE_LEFT       = 3;    // 图片左边
    public static final int TEMPFILE_SCALE_RIGHT      = 4;    // 图片右边
    public static final int TEMPFILE_SCALE_TOP        = 5;    // 图片上面
    public static final int TEMPFILE_SCALE_BOTTOM     = 6;    // 图片下面
    public static final int TEMPFILE_SCALE_LEFTTOP    = 7;    // 图片左上角
    public static final int TEMPFILE_SCALE_RIGHTTOP   = 8;    // 图片右上角
    public static final int TEMPFILE_SCALE_LEFTBOTTOM = 9;    // 图片左下角
    public static final int TEMPFILE_SCALE_RIGHTBOTTOM= 10;   // 图片右下角
    public static final int TEMPFILE_SCALE_NO         = 0;

    private static native boolean nativeNDKInit(Context context, AssetManager assetManager);
    private static native int nativeLoadGLSLProgram(String vs, String fs, int phase, boolean isAssetData);
    private static native Bitmap nativeLoadCryptImage(String fileName, boolean isAsset);
    private static native String nativeLoadCryptFile(String pathName, boolean isAsset);
    private static native Bitmap nativeLoadMaterial(String fileName, int originalWidth, int originalHeight, int scale, int thumbLength);
    private static native int nativeLoadMaterialTexture(String fileName, int originalWidth, int originalHeight, int scale, int thumbLength, int textureScale, int dither);

    static {
        // Loaded once on first use of the class, before any native call here.
        System.loadLibrary("glfilterapi");
    }

    /**
     * Returns false without calling native code when the context or its asset manager is null.
     */
    public static boolean ndkInit(Context context) {
        boolean ret = false;
        if (null != context) {
            AssetManager assetManager = context.getAssets();
            if (null != assetManager) {
                ret = nativeNDKInit(context, assetManager);
            }
        }
        return ret;
    }

    // 去掉路径中的 "assets/" 前缀
    private static String replaceAssetsString(String fileName) {
        String ret = fileName;
        // Only strings longer than 7 characters that start with "assets/" change, and replace then
        // drops every occurrence. Example: "assets/a/assets/b.png" becomes "a/b.png", while
        // exactly "assets/" or null is returned as is.
        if (null != ret && ret.length()>7 && ret.substring(0,7).equals("assets/")) {
            ret = ret.replace("assets/", "");
        }


        return ret;
    }

    public static int loadGLSLProgram(String vertexShaderName, String fragmentShaderName, int textureShaderProgram, boolean isAssetsData) {
        // textureShaderProgram becomes the native phase argument, and both shader names get the
        // same prefix stripping.
        return nativeLoadGLSLProgram(replaceAssetsString(vertexShaderName), replaceAssetsString(fragmentShaderName), textureShaderProgram, isAssetsData);
    }

    public static Bitmap loadCryptImage(String fileName) {
        // Always reads with the asset flag set.
        return nativeLoadCryptImage(replaceAssetsString(fileName), true);
    }


    public static String loadCryptString(String fileName) {
        // Defaults fromSdCard to false, so the asset flag passed down is true.
        return loadCryptString(fileName, false);
    }

    public static String loadCryptString(String fileName, boolean fromSdCard) {
        // The native asset flag is the inverse of fromSdCard.
        return nativeLoadCryptFile(replaceAssetsString(fileName), !fromSdCard);
    }

    public static Bitmap loadMaterial(String fileName, int originalWidth, int originalHeight, int scale) {
        // Passes the larger dimension as thumbLength; for example, 1280x720 gives 1280.
        return nativeLoadMaterial(replaceAssetsString(fileName), originalWidth, originalHeight, scale, Math.max(originalWidth, originalHeight));
    }

    public static int loadMaterialTexture(String fileName, int originalWidth, int originalHeight, int scale, int textureLevel, int dither) {
        // Uses the same derived thumbLength as loadMaterial. textureLevel becomes the native
        // textureScale, and dither is passed unchanged.
        return nativeLoadMaterialTexture(replaceAssetsString(fileName), originalWidth, originalHeight, scale, Math.max(originalWidth, originalHeight), textureLevel, dither);
    }

    /**
     * Both write their result into the caller's out array.
     */
    public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);
    public static native void YUVtoARBG(byte[] yuv, int width, int height, int[] out);
}
