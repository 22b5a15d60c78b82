/*
 * Queued task that loads an image control's native image into the renderer on the render thread
 * and reports the load with start and end callbacks.
 */
package com.renvozo.makeup.core;

class LoadImageTask implements Runnable {
    final MakeupRender renderer;
    final MtImageControl imageControl;

    LoadImageTask(MakeupRender renderer, MtImageControl imageControl) {
        this.renderer = renderer;
        this.imageControl = imageControl;
    }

    @Override
    public void run() {
        if (renderer.mGLRunListener != null)
            renderer.mGLRunListener.onLoadImageStart();


        // Timing starts after onLoadImageStart, so the reported milliseconds cover only the native
        // load that yields the success flag.
        long start = System.currentTimeMillis();

        boolean success = MakeupRender.nativeLoadImage(renderer.mNativeRender, imageControl.mNativeInstance);

        long end = System.currentTimeMillis();

        if (renderer.mGLRunListener != null)
            renderer.mGLRunListener.onLoadImageEnd(success, end - start);
    }
}
