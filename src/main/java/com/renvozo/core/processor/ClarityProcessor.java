/*
 * Runs a clarity adjustment on a NativeBitmap through a native processor object, and offers two
 * static native helpers for grayscale blur data and block histogram data. The constructor creates
 * the native object, clarityProc and clear work on it, and finalize releases it, so the Java
 * instance has to stay referenced while the object is in use.
 */
package com.renvozo.core.processor;

import com.renvozo.core.types.NativeBitmap;

/**
 * 清晰
 */

public class ClarityProcessor {

    /**
     * Handle to the native processor, set once in the constructor and shared by clarityProc, clear
     * and finalize.
     */
    private final long nativeInstance;

    public static final int DEFAULT_BLURVALUE = 3;
    public static final int DEFAULT_BLOCKCOUNT = 25;

    public ClarityProcessor() {
        nativeInstance = nativeCreate();
    }

    public boolean clarityProc(NativeBitmap bitmap, int blockCount, float clarity, float detail,
            int blurValue) {
        // A null or zero-sized bitmap returns false without reaching native code; the two static
        // helpers return null in the same case.
        if (null != bitmap && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            return nativeRun(nativeInstance, bitmap.nativeInstance(),
                    blockCount, clarity, detail, blurValue);
        }
        return false;
    }

    public void clear() {
        nativeClear(nativeInstance);
    }

    public static byte[] getGrayBlurData(NativeBitmap bitmap, int blurValue) {
        if (null != bitmap && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            return nativeGrayBlur(bitmap.nativeInstance(), blurValue);
        }
        return null;
    }

    public static byte[] getHistongramData(NativeBitmap bitmap, int[] result, int mBlockCount) {
        if (null != bitmap && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // Native code fills this two-element buffer. Its values are copied into result only
            // when result has at least two entries; otherwise they are dropped and only the byte
            // array is returned.
            int[] temp = new int[2];
            byte[] nativeResult = nativeHistongram(bitmap.nativeInstance(), mBlockCount, temp);
            if (null != result && result.length >= 2) {
                result[0] = temp[0];
                result[1] = temp[1];
            }
            return nativeResult;
        }
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            finalizer(nativeInstance);
        } finally {
            super.finalize();
        }
        super.finalize();
    }

    // ---------- native
    private static native long nativeCreate();

    private static native void finalizer(long pSelf);

    private static native void nativeClear(long pSelf);

    private static native boolean nativeRun(long pSelf, long pBitmap, int mBlockCount, float mClarity,
            float mDetail,
            int mBlurValue);

    private static native byte[] nativeHistongram(long pBitmap, int mBlockCount, int[] result);

    private static native byte[] nativeGrayBlur(long pBitmap, int mBlurValue);
}
