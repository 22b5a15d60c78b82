/*
 * Wraps a native dream-particle filter and its per-render data objects in Java objects that hold
 * native handles. The constructor creates the filter handle, which initParticle, onSurfaceChanged,
 * onDrawParticle and releaseGL each pass to native code. The nested data class builds its own
 * handle from a filter's handle. renderParticle2Bitmap looks for a dream filter in a filter chain
 * and renders it into a native bitmap at a given index. Both kinds of handle are freed from
 * finalize, so their lifetime follows garbage collection.
 */
package com.renvozo.core;

import android.content.Context;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.realtime.filter.DreamParticleFilter;
import com.renvozo.realtime.filter.GpuImageFilter;

import java.util.List;

public class DreamFilterJNI {

    /**
     * Native filter handle from nativeCreate. It stays fixed for the object's life, is the first
     * argument of every instance native call, and is freed in finalize.
     */
    private final long nativeFilterInstance;

    static {
        // Runs once when the class is first used, so the native library is loaded before any
        // native method here is called.
        System.loadLibrary("mt-dream-camera");
    }

    private static native boolean nativeRenderParticle2Bitmap(long dataInstance,
            long bitmapInstance, int frameIndex);

    private static native int nativeInit(Context context);

    static native long nativeDataCreate(long dreamFilterInstance);

    static native void nativeDataFinalizer(long dataInstance);

    private native void nativeFinalizer(long instance);

    private native long nativeCreate();

    private native boolean nativeInitParticle(long instance, int width, int height, float dpi,
            float[] particleSize, String materialPath);

    private native void nativeRelease(long instance);

    private native void nativeOnSurfaceChanged(long instance, int width, int height, float dpi);

    private native void nativeOnDrawParticle(long instance);

    /**
     * Holds a native data handle built from a filter's handle and frees it from its own finalize.
     */
    public static class DreamFilterDataJNI {

        private final long nativeDataInstance;

        public long nativeInstance() {
            return nativeDataInstance;
        }

        public DreamFilterDataJNI(DreamFilterJNI dreamFilterJNI) {
            // getInstance supplies the filter's handle, so the filter passed in must be non-null
            // and already constructed.
            nativeDataInstance = DreamFilterJNI.nativeDataCreate(dreamFilterJNI.getInstance());
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            DreamFilterJNI.nativeDataFinalizer(nativeDataInstance);
        }
    }

    public DreamFilterJNI() {
        nativeFilterInstance = nativeCreate();
    }

    public static boolean ndkInit(Context context) {
        return nativeInit(context) == 0;
    }

    /**
     * Scans the target list in order, and a matching entry must be a DreamParticleFilter or the
     * cast throws. A fresh data wrapper is built on each match and is freed only when it is
     * collected. Returns false when nothing matches, including for an empty list.
     */
    public static boolean renderParticle2Bitmap(GpuImageFilter filter, NativeBitmap bitmap,
            int filterIndex) {
        List<GpuImageFilter> filters = filter.getTargetFilters();
        for (int i = 0; i < filters.size(); i++) {
            if ("MT_DREAMFILTER".equals(filters.get(i).getFilterName())) {
                // the native result is ignored; the first dream filter found counts as rendered
                nativeRenderParticle2Bitmap(
                        new DreamFilterDataJNI(((DreamParticleFilter) filters.get(i))
                                .getDreamFilterJni()).nativeInstance()
                        , bitmap.nativeInstance()
                        , filterIndex);
                return true;
            }
        }

        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Frees the handle made in the constructor. releaseGL is a separate native call and does
        // not replace this one.
        nativeFinalizer(nativeFilterInstance);
    }

    /**
     * Exposes the raw handle so DreamFilterDataJNI can build data tied to this filter.
     */
    public long getInstance() {
        return nativeFilterInstance;
    }

    /**
     * Forwards size, density, particle sizes and material path to the native filter and returns
     * its success flag.
     */
    public boolean initParticle(int width, int height, float dpi, float[] particleSize,
            String materialPath) {
        return nativeInitParticle(nativeFilterInstance, width, height, dpi, particleSize,
                materialPath);
    }

    public void releaseGL() {
        nativeRelease(nativeFilterInstance);
    }

    public void onSurfaceChanged(int width, int height, float dpi) {
        nativeOnSurfaceChanged(nativeFilterInstance, width, height, dpi);
    }

    public void onDrawParticle() {
        nativeOnDrawParticle(nativeFilterInstance);
    }
}
