/*
 * Queued task that applies per-effect alpha values on the render thread and reports the elapsed
 * time twice, as an alpha change and as an effect render.
 */
package com.renvozo.makeup.core;

class MuEffectAlphaTask implements Runnable {
    final MakeupRender renderer;
    final float[] alpha;

    MuEffectAlphaTask(MakeupRender renderer, float[] alpha) {
        this.renderer = renderer;
        this.alpha = alpha;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        MakeupRender.nativeSetMuEffectAlpha(renderer.mNativeRender, alpha);
        long end = System.currentTimeMillis();
        if (renderer.mGLRunListener != null) {
            renderer.mGLRunListener.onChangeMuEffectAlphaEnd(end - start);
            renderer.mGLRunListener.onMuEffectRenderCompleted(end - start);
        }
    }
}
