/*
 * Queued task that turns the native watermark on or off on the render thread and reports the
 * elapsed milliseconds of that call.
 */
package com.renvozo.makeup.core;

class WaterMarkTask implements Runnable {
    final MakeupRender renderer;
    final boolean needWaterMark;

    WaterMarkTask(MakeupRender renderer, boolean needWaterMark) {
        this.renderer = renderer;
        this.needWaterMark = needWaterMark;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();

        MakeupRender.nativeSetWaterMark(renderer.mNativeRender, needWaterMark);


        if (renderer.mGLRunListener != null)
            renderer.mGLRunListener.onWaterMarkCompleted(System.currentTimeMillis() - start);
    }
}
