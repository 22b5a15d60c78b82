/*
 * Runs face-aware native analyses on a NativeBitmap: average face brightness, and a skin mask
 * either as a new NativeBitmap or copied into an Android Bitmap. FaceData is optional and becomes
 * its native instance or 0. A null input image skips native code, and the method returns null.
 * createSkinMaskBitmap builds on createSkinMask and copies the native mask into a Bitmap for the
 * caller.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NativeBitmap;

public class MteBaseEffectUtil {



    private static native int[] nativeAvgFaceBright(final long aImage, final long aParam, int aValue);

    /** @param aFaceData 支持传入null */
    public static int[] avgFaceBright(final NativeBitmap aInputBitmap, final FaceData aFaceData, int aValue) {
        // 0 is sent when no face data is given.
        long aParam = 0;
        int[] ret = null;
        if (aFaceData != null) {
            aParam = aFaceData.nativeInstance();
        }

        if (aInputBitmap != null) {
            // The int array comes straight from native code. Its length and meaning are set there.
            ret = nativeAvgFaceBright(aInputBitmap.nativeInstance(), aParam, aValue);
        }
        return ret;
    }

    private static native boolean nativeCreateSkinMask(final long image, final long aParam, long aMask, int aValue);

    /**
     *  @param aFaceData    支持传入null
     *  @return nativeBitmap, 使用此函数必须手动释放
     */
    public static NativeBitmap createSkinMask(final NativeBitmap aInputBitmap, final FaceData aFaceData, int aValue) {
        long aParam = 0;
        NativeBitmap aMask = null;
        if (aFaceData != null) {
            aParam = aFaceData.nativeInstance();
        }
        if (aInputBitmap != null) {
            // The empty mask is allocated here and filled in place by the native call. The caller
            // owns the returned mask.
            aMask = NativeBitmap.createBitmap();
            nativeCreateSkinMask(aInputBitmap.nativeInstance(), aParam, aMask.nativeInstance(), aValue);
        }
        return aMask;
    }

    /**
     * @param aFaceData     支持传入null
     * @return 使用完需要自行bitmap.recycle()
     */
    public static Bitmap createSkinMaskBitmap(final NativeBitmap aInputBitmap, final FaceData aFaceData, int aValue) {
        // getImage() copies out a Bitmap, and the intermediate NativeBitmap is released after it.
        NativeBitmap aMask = createSkinMask(aInputBitmap, aFaceData, aValue);
        // A null result means the input image was null, and null is passed on.
        if(aMask != null) {
            Bitmap maskBitmap = aMask.getImage();
            aMask.recycle();
            return maskBitmap;
        }
        return null;
    }
}
