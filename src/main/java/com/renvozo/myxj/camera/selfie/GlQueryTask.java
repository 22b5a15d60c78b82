/*
 * Must run on the GL thread; it writes GL_MAX_TEXTURE_SIZE into the first slot of the controller's
 * preallocated glMaxSize array.
 */
package com.renvozo.myxj.camera.selfie;

import android.opengl.GLES20;

final class GlQueryTask implements Runnable {
    final SelfieCameraFragment owner;

    GlQueryTask(SelfieCameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, owner.cameraController.glMaxSize, 0);
    }
}
