/*
 * Runnable that passes a focus flag to the renderer's native handle, times that call in wall-clock
 * milliseconds, logs the duration and hands it to an optional listener.
 */
package com.renvozo.makeup.core;

class FocusChangeTask implements Runnable {
    final MakeupRender renderer;
    final boolean needFocus;

    FocusChangeTask(MakeupRender renderer, boolean needFocus) {
        this.renderer = renderer;
        this.needFocus = needFocus;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        MakeupRender.nativeChangeFocusOperation(renderer.mNativeRender, needFocus);
        long end = System.currentTimeMillis();
        Debug.i("lier", "changeFocusOperation use  " + (end - start) + "ms");
        // With no listener set, the elapsed time is only logged.
        if (renderer.mGLRunListener != null) {
            renderer.mGLRunListener.onFocusChangedCompleted(end - start);
        }
    }
}
