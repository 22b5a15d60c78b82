/*
 * Java side of a native makeup renderer. The constructor gets an int handle from native code, and
 * every native call passes it back. Most setters don't touch native state; they wrap their
 * arguments in a task and queue it. The queue is drained on the render thread by onDrawFrame,
 * onSurfaceCreated or update, whichever the hosting thread calls. Getters and setLanguage call
 * native code at once on the caller's thread, and tasks report their timings to the registered
 * OnGLRunListener.
 */
package com.renvozo.makeup.core;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MakeupRender implements GLSurfaceView.Renderer {
    private static final String TAG = "MakeupRender";
    /**
     * Handle returned by nativeCreate; it names the native renderer in every native call and is
     * passed to finalizer when this object is collected.
     */
    protected final int mNativeRender;
    /**
     * Package-private so queued tasks can read it when they run; their callbacks therefore fire on
     * the render thread.
     */
    OnGLRunListener mGLRunListener = null;

    /**
     * Pending tasks, guarded by synchronizing on the queue itself; runOnDraw fills it from any
     * thread and the drain loops empty it in FIFO order.
     */
    private final Queue<Runnable> mRunOnDraw;


    public MakeupRender() {
        mRunOnDraw = new LinkedList<Runnable>();

        mNativeRender = nativeCreate();
        Log.d(TAG, "MakeupRender create address=" + mNativeRender);

    }

    /**
     * Callbacks fired from queued tasks and from onSurfaceCreated; where a long is passed, it is
     * the elapsed milliseconds of the native work as measured by the task.
     */
    public interface OnGLRunListener {


        void onChangeBeautyAlphaEnd(long ms);


        void onChangeMuEffectAlphaEnd(long ms);


        void onError(int errorType);


        void onFaceChangedCompleted(long ms);


        void onFocusChangedCompleted(long ms);

        void onGLRelease();

        void onLoadImageEnd(boolean success, long ms);


        void onLoadImageStart();

        void onMuEffectRenderCompleted(long ms);


        void onPartFeatureRenderCompleted(long ms);

        void onSurfaceCreated();

        void onSwitchEffectEnd(boolean success, long ms);


        void onSwitchEffectStart();

        void onWaterMarkCompleted(long ms);
    }

    protected void changeFocusOperation(boolean needFocus) {
        runOnDraw(new FocusChangeTask(this, needFocus));
    }

    /**
     * Called by GLThread before onSurfaceCreated, so the native side has a context of the given
     * size before surface setup.
     */
    protected void createEGLContext(int surfaceWidth, int surfaceHeight) {
        nativeCreateEGLContext(mNativeRender, surfaceWidth, surfaceHeight);
    }

    /**
     * Releases the native renderer through finalizer when the object is reclaimed; super.finalize
     * still runs if that call throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            Log.e(TAG, "java finalize render obj address=" + mNativeRender);
            finalizer(mNativeRender);
        } finally {
            super.finalize();
        }
    }

    /**
     * Reads native state directly on the caller's thread, not through the task queue.
     */
    protected float getBeautyAlpha() {
        return nativeGetBeautyAlpha(mNativeRender);
    }


    protected float getDefaultAlpha() {
        return nativeGetDefaultAlpha(mNativeRender);
    }


    public OnGLRunListener getGLRunListener() {
        return mGLRunListener;
    }

    protected float getMuEffectAlpha() {
        return nativeGetMuEffectAlpha(mNativeRender);
    }

    public int getSuggestBeautyLevel() {
        return nativeGetSuggestBeautyLevel(mNativeRender);
    }

    protected void loadImage(final MtImageControl imageControl) {
        runOnDraw(new LoadImageTask(this, imageControl));
    }

    public void onDrawFrame(GL10 gl) {
        // Tasks run while the queue lock is held, so runOnDraw calls from other threads wait until
        // the drain ends. A task queued from inside another task is picked up by this same loop.
        // All queued settings are applied before the native frame below is drawn.
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.poll().run();
            }
        }

        nativeOnDrawFrame(mNativeRender);


    }

    protected void onFaceChanged(int[] detectedFaceIDs) {
        runOnDraw(new FaceChangeTask(this, detectedFaceIDs));
    }

    protected void onPartFeatureChanged(int feature, boolean flash) {
        runOnDraw(new PartFeatureTask(this, feature, flash));
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {

        Log.d(TAG, "MakeupRender onSurfaceChanged width=" + width + "  height=" + height);
        nativeOnSurfaceChanged(mNativeRender, width, height);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG, "MakeupRender onSurfaceCreated");

        // Native surface setup comes first, so tasks queued before the surface existed run against
        // a ready surface; the listener hears of creation before those tasks run.
        nativeOnSurfaceCreated(mNativeRender);
        if (mGLRunListener != null) {
            mGLRunListener.onSurfaceCreated();
        }
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.poll().run();
            }
        }


    }

    /**
     * Only enqueues; nothing runs until the render thread next drains the queue, so callers must
     * also trigger a draw or update.
     */
    protected void runOnDraw(Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.add(runnable);
        }
    }

    protected void setBeautyAlpha(float alpha) {
        runOnDraw(new BeautyAlphaTask(this, alpha));
    }

    /**
     * Applied at once on the caller's thread rather than queued.
     */
    public void setLanguage(int language) {
        nativeSetLanguage(mNativeRender, language);
    }

    protected void setMuEffect(MakingUpeffect effect, float[] mMuEffectAlpha, boolean needFocus) {
        // A null effect queues nothing, so no switch start or end callbacks fire.
        if (effect != null) {

            runOnDraw(new MuEffectTask(this, effect, mMuEffectAlpha, needFocus));
        }
    }

    protected void setMuEffectAlpha(float[] alpha) {
        runOnDraw(new MuEffectAlphaTask(this, alpha));
    }

    public void setOnGLRunListener(OnGLRunListener listener) {
        mGLRunListener = listener;
    }

    public void setWaterMark(boolean needWaterMark) {
        runOnDraw(new WaterMarkTask(this, needWaterMark));
    }

    protected void terminateEGL() {
        nativeTerminateEGL(mNativeRender);
    }

    /**
     * Drains queued tasks without calling nativeOnDrawFrame; GLThread calls this for each render
     * request.
     */
    protected void update() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.poll().run();
            }
        }
    }

    protected void updateMuEffect() {
        runOnDraw(new MuEffectUpdateTask(this));
    }


    private native static void finalizer(int renderObj);


    static native void nativeChangeFocusOperation(int nativeRender, boolean needFocus);

    private static native int nativeCreate();

    private native static void nativeCreateEGLContext(int renderObj, int schreenWidth, int screenHeight);

    private static native float nativeGetBeautyAlpha(int nativeRender);

    private static native float nativeGetDefaultAlpha(int nativeRender);

    private static native float nativeGetMuEffectAlpha(int nativeRender);

    private static native int nativeGetSuggestBeautyLevel(int nativeRender);

    static native boolean nativeLoadImage(int render, int image);

    private native static void nativeOnDrawFrame(int nativeRender);

    static native void nativeOnFaceChanged(int nativeRender, int[] faceIds);

    static native void nativeOnPartFeatureChanged(int nativeRender, int feature, boolean flash);

    private static native void nativeOnSurfaceChanged(int nativeRender, int width, int height);

    private native static void nativeOnSurfaceCreated(final int nativeRender);

    private static native void nativeRelease(int nativeRender);

    static native void nativeSetBeautyAlpha(int nativeRender, float alpha);

    private static native void nativeSetLanguage(int nativeRender, int language);

    static native boolean nativeSetMuEffect(int nativeRender, int nativeEffect, float[] mMuEffectAlpha, float beautyAlpha, boolean needFocus);

    static native void nativeSetMuEffectAlpha(int nativeRender, float[] alpha);

    static native void nativeSetWaterMark(int nativeRender, boolean needWaterMark);

    private static native void nativeTerminateEGL(int nativeRender);

    static native boolean nativeUpdateMuEffect(int nativeRender);
}
