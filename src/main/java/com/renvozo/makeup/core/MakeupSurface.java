/*
 * Host for MakeupRender that runs it on its own GLThread instead of a GLSurfaceView. Construction
 * creates the renderer and starts the thread, which builds an EGL context of surfaceWidth by
 * surfaceHeight. Each public change queues a task on the renderer and then calls requestRender so
 * the thread drains the queue. Getters and setLanguage go straight to native code, and onDestroy
 * asks the thread to tear down EGL.
 */
package com.renvozo.makeup.core;

import java.lang.ref.WeakReference;

public class MakeupSurface
{
    public static final int MK_LANGUAGE_ZH = 0;
    public static final int MK_LANGUAGE_TW = 1;
    public static final int MK_LANGUAGE_EN = 2;
    public static final int FEATURE_TYPE_EYEBLOW = 1;
    public static final int FEATURE_TYPE_EYE = 2;
    public static final int FEATURE_TYPE_CHEEK = 3;
    public static final int FEATURE_TYPE_MOUTH = 4;
    /**
     * Used by the no-argument constructor, giving a 720 by 1280 context.
     */
    private static int DEFAULT_SURFACE_WIDTH = 720;
    private static int DEFAULT_SURFACE_HEIGHT = 1280;
    /**
     * Package-private and read by GLThread only once, when it creates the EGL context; changing
     * them later does not resize that context.
     */
    int surfaceWidth = DEFAULT_SURFACE_WIDTH;
    int surfaceHeight = DEFAULT_SURFACE_HEIGHT;

    /**
     * Initialized before any constructor body, so it exists when setGLRenderer hands it to the
     * thread; the thread holds no strong reference to this surface.
     */
    private final WeakReference<MakeupSurface> mThisWeakRef = new WeakReference<MakeupSurface>(this);

    MakeupRender mRenderer;

    private GLThread mGLThread;

    public MakeupSurface()
    {
        this.mRenderer = new MakeupRender();
        setGLRenderer(this.mRenderer);
    }

    public MakeupSurface(int surfaceWidth, int surfaceHeight)
    {
        // The size is stored before setGLRenderer starts the thread, and Thread.start makes these
        // writes visible to that thread.
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        this.mRenderer = new MakeupRender();
        setGLRenderer(this.mRenderer);
    }

    /**
     * Makes setGLRenderer one-shot: both constructors already call it, so any later call throws
     * IllegalStateException.
     */
    private void checkRenderThreadState()
    {
        if (this.mGLThread != null) {
            throw new IllegalStateException(
                    "setRenderer has already been called for this instance.");
        }
    }

    public float getBeautyAlpha()
    {
        // Returns 0 when no renderer is set; otherwise it reads the native value synchronously.
        return this.mRenderer != null ? this.mRenderer.getBeautyAlpha() : 0.0F;
    }

    public float getDefaultAlpha() {
        return this.mRenderer != null ? this.mRenderer.getDefaultAlpha() : 0.0F;
    }

    public float getMuEffectAlpha()
    {
        return this.mRenderer != null ? this.mRenderer.getMuEffectAlpha() : 0.0F;
    }

    public int getSuggestBeautyLevel()
    {
        return this.mRenderer != null ? this.mRenderer.getSuggestBeautyLevel() : 0;
    }

    public void loadImage(MtImageControl imageControl)
    {
        if (this.mRenderer != null) {
            this.mRenderer.loadImage(imageControl);
            // The task is queued before the thread is woken; in the other order the thread could
            // drain and clear the flag before the task was added, leaving it pending.
            requestRender();
        }
    }

    public void onChangeFocus(boolean needFocus) {
        if (this.mRenderer != null) {
            this.mRenderer.changeFocusOperation(needFocus);
            requestRender();
        }
    }

    /**
     * Only sets the exit flag; EGL is terminated asynchronously on the GL thread's next loop pass,
     * and the thread then ends.
     */
    public void onDestroy() {
        if (this.mGLThread != null)
            this.mGLThread.stopGL();
    }

    public void onFaceChanged(int[] detectedFaceIDs)
    {
        if (this.mRenderer != null) {
            this.mRenderer.onFaceChanged(detectedFaceIDs);
            requestRender();
        }
    }

    public void onLandMarkChange()
    {
        if (this.mRenderer != null) {
            this.mRenderer.updateMuEffect();
            requestRender();
        }
    }

    public void onPartFeatureChanged(int feature, boolean flash)
    {
        if (this.mRenderer != null) {
            this.mRenderer.onPartFeatureChanged(feature, flash);
            requestRender();
        }
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }

    /**
     * Sets a flag on the GL thread, so several calls made before it is served collapse into one
     * drain of the queue.
     */
    public void requestRender()
    {
        this.mGLThread.requestRender();
    }

    public void setBeautyAlpha(float alpha) {
        if (this.mRenderer != null) {
            this.mRenderer.setBeautyAlpha(alpha);
            requestRender();
        }
    }

    public void setGLRenderer(MakeupRender renderer)
    {
        checkRenderThreadState();
        if (renderer == null) {
            throw new IllegalArgumentException(
                    "setRenderer: renderer can not be null!!!");
        }
        this.mRenderer = renderer;
        // The thread starts at once and begins EGL setup on its own, while construction continues
        // on the caller's thread.
        this.mGLThread = new GLThread(this.mThisWeakRef);
        this.mGLThread.start();
    }

    /**
     * Not queued, and no render is requested; the native call runs on the caller's thread.
     */
    public void setLanguage(int language) {
        if (this.mRenderer != null)
            this.mRenderer.setLanguage(language);
    }

    /**
     * Queues the effect with no alpha array and with focus off.
     */
    public void setMuEffect(MakingUpeffect effect) {
        if (this.mRenderer != null) {
            this.mRenderer.setMuEffect(effect, null, false);
            requestRender();
        }
    }

    public void setMuEffect(MakingUpeffect effect, float[] mMuEffectAlpha)
    {
        if (this.mRenderer != null) {
            this.mRenderer.setMuEffect(effect, mMuEffectAlpha, false);
            requestRender();
        }
    }

    public void setMuEffect(MakingUpeffect effect, float[] mMuEffectAlpha, boolean needFocus) {
        if (this.mRenderer != null) {
            this.mRenderer.setMuEffect(effect, mMuEffectAlpha, needFocus);
            requestRender();
        }
    }

    public void setMuEffectAlpha(float alpha) {
        if (this.mRenderer != null) {
            // Wraps the single alpha in a one-element array, the form that
            // setMuEffectAlpha(float[]) passes to native code.
            float[] mMuEffectAlpha = new float[1];
            mMuEffectAlpha[0] = alpha;

            this.mRenderer.setMuEffectAlpha(mMuEffectAlpha);
            requestRender();
        }
    }

    public void setMuEffectAlpha(float[] alpha) {
        if (this.mRenderer != null) {
            this.mRenderer.setMuEffectAlpha(alpha);
            requestRender();
        }
    }

    /**
     * Listener callbacks arrive on the GL thread, not on the caller's thread.
     */
    public void setOnGLRunListener(MakeupRender.OnGLRunListener listener) {
        if (this.mRenderer != null) {
            this.mRenderer.setOnGLRunListener(listener);
        }
    }

    public void setWaterMark(boolean needWaterMark) {
        if (this.mRenderer != null) {
            this.mRenderer.setWaterMark(needWaterMark);
            requestRender();
        }
    }

}
