/*
 * Queued task that passes detected face IDs to the native renderer on the render thread and
 * reports how many milliseconds that call took.
 */
package com.renvozo.makeup.core;

class FaceChangeTask implements Runnable {
    final MakeupRender renderer;
    final int[] faceIds;

    FaceChangeTask(MakeupRender renderer, int[] faceIds) {
        this.renderer = renderer;
        this.faceIds = faceIds;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        MakeupRender.nativeOnFaceChanged(renderer.mNativeRender, faceIds);
        if (renderer.mGLRunListener != null)
            renderer.mGLRunListener.onFaceChangedCompleted(System.currentTimeMillis() - start);
    }
}
