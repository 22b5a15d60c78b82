/*
 * Queued beauty-alpha change: it runs on the render thread, applies the alpha to the native
 * renderer and reports how long the native call took.
 */
package com.renvozo.makeup.core;

class BeautyAlphaTask implements Runnable {
    final MakeupRender renderer;
    final float alpha;

    BeautyAlphaTask(MakeupRender renderer, float alpha) {
        this.renderer = renderer;
        this.alpha = alpha;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        MakeupRender.nativeSetBeautyAlpha(renderer.mNativeRender, alpha);
        long end = System.currentTimeMillis();

        // The listener is read when the task runs, not when it was queued, and both callbacks
        // receive the same elapsed value.
        if (renderer.mGLRunListener != null) {
            renderer.mGLRunListener.onChangeBeautyAlphaEnd(end - start);
            renderer.mGLRunListener.onMuEffectRenderCompleted(end - start);
        }


    }
}
