/*
 * Runs a GLSurfaceView-style render loop for one GLTextureView. Calls from other threads only set
 * flags, store the surface or size, or queue events, all under the glThreadManager lock followed
 * by notifyAll. The render thread waits on that lock to decide its next step, then leaves the lock
 * to run events, create the EGL surface, call the Renderer and swap buffers. Surface and context
 * teardown happens inside the lock, so callers waiting in surfaceDestroyed or requestExitAndWait
 * see the result.
 */
package com.renvozo.camera.gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The render thread of a GLTextureView: creates the EGL context and a window surface on the
 * view's SurfaceTexture, runs queued events and draws frames. All state is guarded by
 * glThreadManager, which also decides which thread may own an EGL context.
 */
class GLThread extends Thread {
    /**
     * Shared by every GLThread, so its monitor serializes all render threads and their callers,
     * not just this one.
     */
    static final GLThreadManager glThreadManager = new GLThreadManager();
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /**
     * Set by GLThreadManager.releaseThread once this thread has finished.
     */
    boolean exitRequested;
    /**
     * Set by requestExitAndWait. It is checked first on each pass, so pending events are dropped
     * once it is set.
     */
    private boolean shouldExit;
    /**
     * Set by requestExit. The loop then destroys both surface and context, and may rebuild them
     * later when ready to draw again.
     */
    private boolean shouldReleaseEglContext;
    private boolean hasSurface;
    /**
     * Set when surface creation or a swap fails. It blocks drawing until surfaceCreated supplies a
     * surface again.
     */
    private boolean surfaceIsBad;
    private boolean haveEglContext;
    private boolean haveEglSurface;
    /**
     * Starts true so the first frame draws even in RENDERMODE_WHEN_DIRTY.
     */
    private boolean requestRender = true;
    /**
     * Also forced true for each new EGL surface, so the Renderer always gets onSurfaceChanged
     * after a surface is made.
     */
    private boolean sizeChanged = true;
    private int width;
    private int height;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    /**
     * Guarded by glThreadManager. Events run one at a time in insertion order, each on its own
     * pass of the loop.
     */
    private final ArrayList<Runnable> eventQueue = new ArrayList<>();
    private final GLTextureView view;
    private SurfaceTexture surface;

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;
    private EGLSurface eglSurface;

    GLThread(GLTextureView view) {
        this.view = view;
    }

    @Override
    public void run() {
        setName("GLThread " + getId());
        try {
            guardedRun();
        } catch (InterruptedException e) {
            // Ends the thread.
        } finally {
            // Runs on every exit, whether normal, interrupted or by exception, after guardedRun
            // has torn down EGL.
            glThreadManager.releaseThread(this);
        }
    }

    private void guardedRun() throws InterruptedException {
        egl = (EGL10) EGLContext.getEGL();
        GL10 gl = null;
        // These locals carry decisions made under the lock to the work done outside it; w and h
        // copy the size, so the Renderer sees one consistent pair.
        boolean createEglContext = false;
        boolean createEglSurface = false;
        boolean lostEglContext = false;
        boolean changeSize = false;
        int w = 0;
        int h = 0;
        Runnable event = null;
        try {
            while (true) {
                synchronized (glThreadManager) {
                    while (true) {
                        if (shouldExit) {
                            return;
                        }
                        // Events take priority over drawing: one is taken per pass, and it runs
                        // only after the lock is released.
                        if (!eventQueue.isEmpty()) {
                            event = eventQueue.remove(0);
                            break;
                        }
                        // A lost context cannot be reused, so both surface and context are
                        // destroyed; readyToDraw below may rebuild them in this same pass.
                        if (lostEglContext || shouldReleaseEglContext) {
                            destroySurface();
                            stopEglContext();
                            lostEglContext = false;
                            shouldReleaseEglContext = false;
                        }
                        // Without a usable surface the EGL surface is destroyed here, which also
                        // wakes a caller waiting in surfaceDestroyed.
                        if ((!hasSurface || surfaceIsBad) && haveEglSurface) {
                            destroySurface();
                        }
                        if (readyToDraw()) {
                            // acquireThread decides whether this thread may create a context; if
                            // it refuses, the loop waits for a later notifyAll.
                            if (!haveEglContext && glThreadManager.acquireThread(this)) {
                                startEgl();
                                haveEglContext = true;
                                createEglContext = true;
                                glThreadManager.notifyAll();
                            }
                            // A new context always needs a new surface, and every new surface
                            // leads to onSurfaceChanged.
                            if (haveEglContext && !haveEglSurface) {
                                haveEglSurface = true;
                                createEglSurface = true;
                                sizeChanged = true;
                            }
                            if (haveEglSurface) {
                                if (sizeChanged) {
                                    changeSize = true;
                                    w = width;
                                    h = height;
                                    sizeChanged = false;
                                }
                                // Cleared before drawing, so a requestRender that arrives while
                                // this frame draws causes one more frame in RENDERMODE_WHEN_DIRTY.
                                requestRender = false;
                                glThreadManager.notifyAll();
                                break;
                            }
                        }
                        // Nothing to do: sleep until some caller changes state and notifies.
                        glThreadManager.wait();
                    }
                }

                // Runs outside the lock, so a slow event cannot block callers on other threads.
                if (event != null) {
                    event.run();
                    event = null;
                    continue;
                }

                if (createEglSurface) {
                    // On failure the surface is marked bad; the next pass destroys it and then
                    // waits until surfaceCreated clears the mark.
                    if (!createSurface()) {
                        synchronized (glThreadManager) {
                            surfaceIsBad = true;
                        }
                        continue;
                    }
                    createEglSurface = false;
                    gl = (GL10) eglContext.getGL();
                    // gl is fetched once the surface is current and is reused for every frame
                    // until a new surface is made.
                    glThreadManager.checkRenderer(gl);
                }
                // Handled after surface creation, so onSurfaceCreated gets a current context and a
                // non-null gl; a new context always comes with a new surface.
                if (createEglContext) {
                    view.renderer.onSurfaceCreated(gl, eglConfig);
                    createEglContext = false;
                }
                if (changeSize) {
                    view.renderer.onSurfaceChanged(gl, w, h);
                    changeSize = false;
                }
                view.renderer.onDrawFrame(gl);
                // A failed swap means either a lost context, which is rebuilt together with the
                // surface on the next pass, or a bad surface, which stops drawing until a new
                // surface arrives.
                if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
                    if (egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) {
                        lostEglContext = true;
                    } else {
                        synchronized (glThreadManager) {
                            surfaceIsBad = true;
                        }
                    }
                }
            }
        } finally {
            // Teardown on every exit, inside the lock, so destroySurface's notifyAll wakes any
            // waiting callers.
            synchronized (glThreadManager) {
                destroySurface();
                stopEglContext();
            }
        }
    }

    /**
     * Example: a 0x0 surface never draws. In RENDERMODE_WHEN_DIRTY a frame needs requestRender or
     * a resize, while continuous mode draws on every pass.
     */
    private boolean readyToDraw() {
        return hasSurface && !surfaceIsBad && width > 0 && height > 0
                && (requestRender || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    private void startEgl() {
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // new int[2] receives EGL's major and minor version, which are not used afterwards.
        if (eglDisplay == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(eglDisplay, new int[2])) {
            throw new RuntimeException("eglInitialize failed: " + egl.eglGetError());
        }
        eglConfig = view.configChooser.chooseConfig(egl, eglDisplay);
        // With client version 0 no attribute list is passed, and EGL creates its default context
        // version.
        int[] attributes = view.eglContextClientVersion != 0
                ? new int[]{EGL_CONTEXT_CLIENT_VERSION, view.eglContextClientVersion, EGL10.EGL_NONE} : null;
        eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attributes);
        // Throwing here ends the thread; the finally blocks still tear down what exists and
        // release the thread.
        if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
            eglContext = null;
            throw new RuntimeException("eglCreateContext failed: " + egl.eglGetError());
        }
    }

    private boolean createSurface() {
        SurfaceTexture target;
        synchronized (glThreadManager) {
            // Only the reference is read under the lock; the EGL calls run outside it.
            target = surface;
        }
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, target, null);
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            eglSurface = null;
            return false;
        }
        // A surface that was created but cannot be made current also counts as failed; eglSurface
        // stays set, and destroySurface removes it later.
        return egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    /**
     * Call with glThreadManager held.
     */
    private void destroySurface() {
        if (eglSurface != null) {
            // The context is unbound first, so the surface is no longer current when it is
            // destroyed.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = null;
        }
        haveEglSurface = false;
        // Wakes surfaceDestroyed, which waits for haveEglSurface to drop.
        glThreadManager.notifyAll();
    }

    /**
     * Call with glThreadManager held.
     */
    private void stopEglContext() {
        if (eglContext != null) {
            egl.eglDestroyContext(eglDisplay, eglContext);
            eglContext = null;
        }
        if (eglDisplay != null) {
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
        }
        if (haveEglContext) {
            haveEglContext = false;
            // The manager is told only when this thread actually held a context.
            glThreadManager.releaseOwner(this);
        }
    }

    /**
     * Asks this thread to give up its EGL context, so that another thread can have one.
     */
    public void requestExit() {
        // Only flags are set here; the render thread performs the release on its next pass.
        shouldReleaseEglContext = true;
        glThreadManager.notifyAll();
    }

    public void surfaceCreated(SurfaceTexture surfaceTexture) {
        synchronized (glThreadManager) {
            surface = surfaceTexture;
            // Also clears surfaceIsBad, giving a surface that failed before another try.
            hasSurface = true;
            surfaceIsBad = false;
            glThreadManager.notifyAll();
        }
    }

    /**
     * Waits until the thread no longer draws into the surface.
     */
    public void surfaceDestroyed() {
        synchronized (glThreadManager) {
            hasSurface = false;
            glThreadManager.notifyAll();
            // exitRequested ends the wait too, so a call made after the thread has finished
            // returns at once.
            while (haveEglSurface && !exitRequested) {
                try {
                    glThreadManager.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns early.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public void onWindowResize(int w, int h) {
        synchronized (glThreadManager) {
            width = w;
            height = h;
            sizeChanged = true;
            // A resize also requests a frame, so even RENDERMODE_WHEN_DIRTY redraws at the new
            // size.
            requestRender = true;
            glThreadManager.notifyAll();
        }
    }

    public void setRenderMode(int mode) {
        synchronized (glThreadManager) {
            // Switching to continuous mode wakes the thread, which then keeps drawing without
            // further requests.
            renderMode = mode;
            glThreadManager.notifyAll();
        }
    }

    public int getRenderMode() {
        synchronized (glThreadManager) {
            return renderMode;
        }
    }

    public void requestRender() {
        synchronized (glThreadManager) {
            requestRender = true;
            glThreadManager.notifyAll();
        }
    }

    public void queueEvent(Runnable runnable) {
        synchronized (glThreadManager) {
            eventQueue.add(runnable);
            glThreadManager.notifyAll();
        }
    }

    public void requestExitAndWait() {
        synchronized (glThreadManager) {
            shouldExit = true;
            glThreadManager.notifyAll();
            // Waits for releaseThread to set exitRequested, which happens only after guardedRun's
            // teardown.
            while (!exitRequested) {
                try {
                    glThreadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
