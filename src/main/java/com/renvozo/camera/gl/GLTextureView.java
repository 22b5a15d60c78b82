/*
 * Hosts GL rendering in a TextureView. The view registers itself as its own SurfaceTextureListener
 * and forwards each surface event first to the render thread, then to an optional second listener.
 * The render thread is created only by setRenderer and is rebuilt on reattach after a detach. So
 * setRenderMode, requestRender and queueEvent need setRenderer to have run first. Setup order
 * matters: client version, then config chooser, then renderer.
 */
package com.renvozo.camera.gl;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that renders like GLSurfaceView: a GLThread owns the EGL context, draws into the
 * view's SurfaceTexture and calls the Renderer. Render modes are GLSurfaceView's. The surface
 * events are passed on to the listener set with setMtSurfaceTextureListener.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * The device's OpenGL ES version as ConfigurationInfo.reqGlEsVersion (0x20000 is 2.0).
     */
    public static int glVersion;

    /**
     * These three fields are read by GLThread on its own thread while it sets up EGL and draws;
     * setRenderer assigns them before the thread starts.
     */
    GLSurfaceView.Renderer renderer;
    GLSurfaceView.EGLConfigChooser configChooser;
    int eglContextClientVersion;
    /**
     * Null until setRenderer. After a detach it still refers to the exited thread, whose render
     * mode onAttachedToWindow copies.
     */
    private GLThread glThread;
    private TextureView.SurfaceTextureListener mtSurfaceTextureListener;
    /**
     * True between a detach and the next attach; it tells onAttachedToWindow that the thread has
     * to be rebuilt.
     */
    private boolean detached;

    public GLTextureView(Context context) {
        super(context);
        init(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setSurfaceTextureListener(this);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Every constructed instance overwrites this with the same device-wide value.
        glVersion = activityManager.getDeviceConfigurationInfo().reqGlEsVersion;
    }

    /**
     * Call before setEGLConfigChooser and setRenderer.
     */
    public void setEGLContextClientVersion(int version) {
        this.eglContextClientVersion = version;
    }

    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        this.configChooser = new ComponentSizeChooser(this, redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);
    }

    /**
     * Starts the render thread; call once. Without a config chooser, RGB 888 with a 16-bit depth
     * buffer is used.
     */
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        if (this.configChooser == null) {
            // Applied only when no chooser was set, so a chooser set earlier takes precedence.
            this.configChooser = new RgbDepthConfigChooser(this, true);
        }
        this.renderer = renderer;
        this.glThread = new GLThread(this);
        this.glThread.start();
    }

    public void setRenderMode(int renderMode) {
        this.glThread.setRenderMode(renderMode);
    }

    public void requestRender() {
        this.glThread.requestRender();
    }

    /**
     * Runs the runnable on the render thread.
     */
    public void queueEvent(Runnable runnable) {
        this.glThread.queueEvent(runnable);
    }

    public void setMtSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        this.mtSurfaceTextureListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A thread stopped by a detach is replaced, keeping its render mode.
        if (this.detached && this.renderer != null) {
            int renderMode = this.glThread != null ? this.glThread.getRenderMode() : GLSurfaceView.RENDERMODE_CONTINUOUSLY;
            this.glThread = new GLThread(this);
            this.glThread.setRenderMode(renderMode);
            this.glThread.start();
        }
        this.detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.glThread != null) {
            // Blocks until the render thread has finished and torn down its EGL surface and
            // context, so no drawing continues after the view leaves the window.
            this.glThread.requestExitAndWait();
        }
        this.detached = true;
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (this.glThread != null) {
            // The surface is handed over first and then the size, which makes the thread ready to
            // draw: it draws only with a surface and a size above zero.
            this.glThread.surfaceCreated(surface);
            this.glThread.onWindowResize(width, height);
        }
        if (this.mtSurfaceTextureListener != null) {
            this.mtSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (this.glThread != null) {
            this.glThread.onWindowResize(width, height);
        }
        if (this.mtSurfaceTextureListener != null) {
            this.mtSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    /**
     * Returns only after the render thread has let go of the surface.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.glThread != null) {
            // Blocks until the thread has destroyed its EGL surface. This happens before the
            // second listener is told and before returning true lets the view release the texture.
            this.glThread.surfaceDestroyed();
        }
        if (this.mtSurfaceTextureListener != null) {
            this.mtSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (this.mtSurfaceTextureListener != null) {
            this.mtSurfaceTextureListener.onSurfaceTextureUpdated(surface);
        }
    }
}
