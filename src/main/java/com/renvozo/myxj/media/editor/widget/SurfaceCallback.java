/*
 * Forwards surface lifecycle events to a TakeVideoBar, storing the new holder on the bar before
 * startDrawing is called; format and size changes do nothing.
 */
package com.renvozo.myxj.media.editor.widget;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {

    final TakeVideoBar bar;

    SurfaceCallback(TakeVideoBar tvb) {
        bar = tvb;
    }

    // surface 创建时开始绘制，销毁时停止绘制
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        bar.surfaceHolder = holder;
        bar.startDrawing();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        bar.stopDrawing();
    }
}
