/*
 * Wraps native image-enhancement routines behind Java entry points that skip null input, time the
 * native call and log the elapsed milliseconds. The static enhanceRender overloads work on either
 * an Android Bitmap or a NativeBitmap's handle and keep no state. Color modulation and recycle
 * instead use a per-object native handle created in the constructor. That handle sits in a final
 * field, is passed to both instance operations, and is handed to the native finalizer when the
 * object is collected. The instance methods are synchronized on the object, so two calls sharing
 * one handle never overlap.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class EnhanceProcessor {
    /**
     * Handle returned by nativeCreate. It is set once in the constructor and passed to
     * nativeColorModulate, nativeRecycle and finalizer.
     */
    private final int nativeInstance;
    private boolean mIsInitialized;

    private static native boolean nativeEnhance(int bitmap, int processMode, int soften, int varianceTol);

    private static native boolean nativeEnhance_bitmap(Bitmap bitmap, int processMode, int soften, int varianceTol);

    private static native int nativeCreate();

    private static native boolean nativeColorModulate(int instance, int bitmap, float[] param);

    private static native boolean nativeRecycle(int instance);

    private static native void finalizer(int instance);

    @Override
    protected void finalize() throws Throwable {
        try {
            // Gives the handle to native teardown. super.finalize sits in finally, so it still
            // runs if the native call throws.
            finalizer(this.nativeInstance);
        } finally {
            super.finalize();
        }
    }

    public EnhanceProcessor() {
        this.mIsInitialized = false;
        this.nativeInstance = nativeCreate();
    }

    public static boolean enhanceRender(Bitmap bitmap, int processMode, int soften, int varianceTol) {
        long startTime = System.currentTimeMillis();
        boolean ret = false;
        if (bitmap != null) {
            // The native return value becomes the method's result. With a null bitmap no native
            // call is made and false is returned after an error log.
            ret = nativeEnhance_bitmap(bitmap, processMode, soften, varianceTol);
            NDebug.i(NDebug.TAG, "effectcore enhanceRender(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (System.currentTimeMillis() - startTime) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR: enhanceRender bitmap is null");
        }
        return ret;
    }

    public static boolean enhanceRender(NativeBitmap bitmap, int processMode, int soften, int varianceTol) {
        long startTime = System.currentTimeMillis();
        boolean ret = false;
        if (bitmap != null) {
            // Same flow as the Bitmap overload, but the native side receives
            // bitmap.nativeInstance() instead of the Java Bitmap object.
            ret = nativeEnhance(bitmap.nativeInstance(), processMode, soften, varianceTol);
            NDebug.i(NDebug.TAG, "effectcore enhanceRender(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (System.currentTimeMillis() - startTime) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR: enhanceRender bitmap is null");
        }
        return ret;
    }

    public synchronized boolean colorModulate(NativeBitmap bitmap, float depth, float strength) {
        // Zeroes the first five slots and puts depth and strength last. For example, depth 0.3 and
        // strength 0.8 give the array {0,0,0,0,0,0.3,0.8}.
        return colorModulate(bitmap, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, depth, strength);
    }

    public synchronized boolean colorModulate(NativeBitmap bitmap, float val0, float val1, float val2, float val3, float val4, float val5, float val6) {
        long time = System.currentTimeMillis();
        boolean ret = false;
        if (bitmap != null) {
            // Packs the seven values in argument order into the array the native call reads. A
            // null bitmap skips this and returns false without any log.
            float[] param = {val0, val1, val2, val3, val4, val5, val6};
            ret = nativeColorModulate(this.nativeInstance, bitmap.nativeInstance(), param);
            NDebug.i(NDebug.TAG, "ColorModulateProcessor colorModulate(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (System.currentTimeMillis() - time) + " ms");
        }
        return ret;
    }

    public synchronized boolean recycle() {
        // Uses the same handle as colorModulate. The field keeps its value afterwards, so finalize
        // still passes it to finalizer later.
        return nativeRecycle(this.nativeInstance);
    }
}
