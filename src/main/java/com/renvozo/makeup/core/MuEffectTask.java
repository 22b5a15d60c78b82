/*
 * Queued task that switches the active makeup effect on the render thread. It passes the effect's
 * native instance, optional alpha values and the current beauty alpha, then reports success and
 * elapsed time.
 */
package com.renvozo.makeup.core;

class MuEffectTask implements Runnable {
    final MakeupRender renderer;
    final MakingUpeffect effect;
    final float[] alphaValues;
    final boolean needFocus;

    MuEffectTask(MakeupRender renderer, MakingUpeffect effect, float[] alphaValues, final boolean needFocus) {
        this.renderer = renderer;
        this.effect = effect;
        this.alphaValues = alphaValues;
        this.needFocus = needFocus;
    }

    @Override
    public void run() {

        if (renderer.mGLRunListener != null)
            renderer.mGLRunListener.onSwitchEffectStart();

        long start = System.currentTimeMillis();
        // The effect's native instance and beauty alpha are read when the task runs, not when it
        // was queued; alphaValues is null when setMuEffect was called without alphas.
        boolean success = MakeupRender.nativeSetMuEffect(renderer.mNativeRender, effect.nativeInstance,
                alphaValues, effect.getCurrentBeautyAlpha(), needFocus);

        long end = System.currentTimeMillis();
        Debug.i("lier", "setMuEffect use  " + (end - start) + "ms");

        if (renderer.mGLRunListener != null) {
            renderer.mGLRunListener.onSwitchEffectEnd(success, end - start);
            renderer.mGLRunListener.onMuEffectRenderCompleted(end - start);
        }
    }
}
