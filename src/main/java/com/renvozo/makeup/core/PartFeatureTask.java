/*
 * Queued task that changes one face-part feature and then re-applies the effect natively,
 * reporting the combined time.
 */
package com.renvozo.makeup.core;

class PartFeatureTask implements Runnable {
    final MakeupRender renderer;
    final int feature;
    final boolean flash;

    PartFeatureTask(MakeupRender renderer, int feature, boolean flash) {
        this.renderer = renderer;
        this.feature = feature;
        this.flash = flash;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();

        // The feature is changed before the update, so the re-applied effect already reflects the
        // new setting.
        MakeupRender.nativeOnPartFeatureChanged(renderer.mNativeRender, feature, flash);
        MakeupRender.nativeUpdateMuEffect(renderer.mNativeRender);


        if (renderer.mGLRunListener != null)
            renderer.mGLRunListener.onPartFeatureRenderCompleted(System.currentTimeMillis() - start);
    }
}
