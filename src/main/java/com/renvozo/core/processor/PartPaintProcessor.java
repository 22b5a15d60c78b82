/*
 * Updates a partial-paint mask by combining an overlay mask, passed as a native handle, with the
 * previous mask Bitmap at a given blend factor, in brush or eraser mode. Both masks are required:
 * if either is null, the method logs an error and returns false without calling native code.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class PartPaintProcessor {
    private static native boolean nativeCreatePartPaintMask(final long aOverlayMask, final Bitmap aOldMask, float aAlpha, boolean aIsEraser);


    /**
     * 局部上色接口
     * @param aOverlayMask  叠加上一次
     * @param aOldMask      前一次mask
     * @param aAlpha        叠加比例系数
     * @param aIsEraser     是否为橡皮，true,为橡皮, false笔刷.
     * **/
    public static boolean createPartPaintMask(final NativeBitmap aOverlayMask, final Bitmap aOldMask, float aAlpha, boolean aIsEraser) {

        boolean ret = false;
        if (aOldMask != null && aOverlayMask != null) {
            ret = nativeCreatePartPaintMask(aOverlayMask.nativeInstance(), aOldMask, aAlpha,aIsEraser);
        } else {
            NDebug.e(NDebug.TAG, "effectcore createPartPaintMask paintMask or overlyMask is null.");
        }
        return ret;
    }
}
