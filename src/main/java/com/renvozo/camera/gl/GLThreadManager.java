/*
 * Decides which GLThread owns the GL context, and decides once whether the GPU counts as
 * unsupported. checkConfig caches GLTextureView.glVersion and sets unsupportedGpu at or above
 * 131072. Below that value, the first checkRenderer call sets the flag unless the GL_RENDERER
 * string starts with a fixed prefix, and then fixes renderingAllowed as the flag's inverse.
 * Ownership changes call notifyAll on this object's monitor.
 */
package com.renvozo.camera.gl;

import javax.microedition.khronos.opengles.GL10;

class GLThreadManager {

    private static String TAG = "GLThreadManager";
    private boolean configChecked;
    private int glConfigValue;
    private boolean versionChecked;
    private boolean unsupportedGpu;
    private GLThread currentOwner;
    private boolean renderingAllowed;

    private void checkConfig() {
        if (!this.configChecked) {
            this.glConfigValue = GLTextureView.glVersion;
            if (this.glConfigValue >= 131072) {
                this.unsupportedGpu = true;
            }
            this.configChecked = true;
        }

    }

    public synchronized void releaseThread(GLThread releasedGlThread) {
        releasedGlThread.exitRequested = true;
        if (this.currentOwner == releasedGlThread) {
            this.currentOwner = null;
        }
        this.notifyAll();
    }

    public synchronized void checkRenderer(GL10 gl) {
        if (!this.versionChecked) {
            this.checkConfig();
            String renderer = gl.glGetString(GL10.GL_RENDERER);
            if (this.glConfigValue < 131072) {
                this.unsupportedGpu = !renderer.startsWith("Q3Dimension MSM7500 ");
                this.notifyAll();
            }

            this.renderingAllowed = this.unsupportedGpu ? false : true;
            this.versionChecked = true;
        }
    }

    public synchronized boolean getRenderingAllowed() {
        return this.renderingAllowed;
    }

    public synchronized boolean isSupported() {
        this.checkConfig();
        return !this.unsupportedGpu;
    }

    /**
     * With no owner, or when the caller already owns it, the caller becomes owner and gets true.
     * Otherwise the owner is asked to exit and false comes back, unless unsupportedGpu is set,
     * which returns true with no change of owner. Because it calls notifyAll without
     * synchronizing, the caller must hold this object's monitor.
     */
    public boolean acquireThread(GLThread thread) {
        if (this.currentOwner != thread && this.currentOwner != null) {
            this.checkConfig();
            if (!this.unsupportedGpu) {
                if (this.currentOwner != null) {
                    this.currentOwner.requestExit();
                }

                return false;
            }
        } else {
            this.currentOwner = thread;
            this.notifyAll();
        }
        return true;
    }

    public void releaseOwner(GLThread thread) {
        if (this.currentOwner == thread) {
            this.currentOwner = null;
        }

        this.notifyAll();
    }
}
