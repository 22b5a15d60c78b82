/*
 * Queued task, reached through onLandMarkChange, that re-applies the current effect natively and
 * reports the elapsed time as an effect render.
 */
package com.renvozo.makeup.core;

class MuEffectUpdateTask implements Runnable {
    final MakeupRender renderer;

    MuEffectUpdateTask(MakeupRender renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        MakeupRender.nativeUpdateMuEffect(renderer.mNativeRender);
        long end = System.currentTimeMillis();
        if (renderer.mGLRunListener != null)
            renderer.mGLRunListener.onMuEffectRenderCompleted(end - start);
    }
}
