/*
 * Dedicated render loop for MakeupSurface. On its first pass it creates the EGL context at the
 * surface's size and runs the renderer's created and changed callbacks. After that it keeps
 * checking an exit flag and a render-request flag. A request makes the renderer drain its queued
 * tasks, and stopGL makes the loop tear down EGL and return. The surface is reached only through a
 * weak reference.
 */
package com.renvozo.makeup.core;

import java.lang.ref.WeakReference;

class GLThread extends Thread
{
    private volatile boolean mRequestRender = false;

    private Object _lock = new Object();
    private volatile boolean exit = false;
    private WeakReference<MakeupSurface> mGLSurfaceWeakRef;

    public GLThread(WeakReference<MakeupSurface> mGLSurfaceWeakRef)
    {
        this.mGLSurfaceWeakRef = mGLSurfaceWeakRef;
    }

    // Sets up the EGL context once, then polls for render requests until stopGL() is called.
    private void guardedRun()
            throws InterruptedException
    {
        // True only on the first pass, so context creation and the surface callbacks happen once,
        // before any queued task can run.
        boolean initCalled = true;
        while (true) {
            if (initCalled) {
                this.mGLSurfaceWeakRef.get().mRenderer.createEGLContext(this.mGLSurfaceWeakRef.get().surfaceWidth, this.mGLSurfaceWeakRef.get().surfaceHeight);
                this.mGLSurfaceWeakRef.get().mRenderer.onSurfaceCreated(null, null);
                this.mGLSurfaceWeakRef.get().mRenderer.onSurfaceChanged(null, this.mGLSurfaceWeakRef.get().surfaceWidth, this.mGLSurfaceWeakRef.get().surfaceHeight);
                initCalled = false;
            }

            // Exit is checked before the render request, so once stopGL is seen a pending request
            // is not served.
            if (this.exit) {
                this.mGLSurfaceWeakRef.get().mRenderer.terminateEGL();
                this.exit = false;
                return;
            }

            if (this.mRequestRender) {
                this.mGLSurfaceWeakRef.get().mRenderer.update();

                synchronized (this._lock) {
                    mRequestRender = false;
                }
            }
        }
    }

    public void requestRender()
    {
        synchronized (this._lock) {
            this.mRequestRender = true;
        }
    }

    public void run()
    {
        setName("GLThread " + getId());
        try {
            guardedRun();
        } catch (InterruptedException e) {
        } finally {
            currentThread().interrupt();
        }
    }

    public void stopGL() {
        this.exit = true;
    }
}
