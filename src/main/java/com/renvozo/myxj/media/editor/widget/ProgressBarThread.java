/*
 * Runs the drawing loop of a TakeVideoBar on its own named thread. It first waits for the bar's
 * previous draw thread to end. Then, while the bar's drawing flag is set and a surface holder is
 * present, it prepares a frame, locks the canvas, draws, and posts the result. The drawing flag,
 * surfaceHolder and previousDrawThread fields are shared with whatever code starts and stops
 * drawing. Any throwable logs and ends the thread.
 */
package com.renvozo.myxj.media.editor.widget;

import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.renvozo.library.util.Debug.Debug;

final class ProgressBarThread extends Thread {

    final TakeVideoBar bar;

    public ProgressBarThread(TakeVideoBar b) {
        bar = b;
        setName("thread-progressBar");
    }

    @Override
    public void run() {
        // 先等待上一个绘制线程结束
        if (bar.previousDrawThread != null) {
            try {
                // An interrupt is only printed, and previousDrawThread is cleared in every case,
                // so the loop below still starts.
                bar.previousDrawThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                bar.previousDrawThread = null;
            }
        }
        // 开始绘制
        while (bar.drawing && bar.surfaceHolder != null) {
            // The field is read once into a local because another thread can clear it; the null
            // check covers a clear between the loop test and this read.
            final SurfaceHolder holder = bar.surfaceHolder;
            if (holder == null) {
                break;
            }
            synchronized (holder) {
                try {
                    bar.prepareFrame();

                    Canvas c = null;
                    try {
                        Surface s = holder.getSurface();
                        // With no valid surface nothing is drawn and no sleep happens, so the loop
                        // checks again at once.
                        if (s != null && s.isValid()) {
                            c = holder.lockCanvas();
                        } else {
                            Debug.warn(TakeVideoBar.TAG, "mSurface is invalid");
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    // 绘制当前帧
                    if (c != null) {
                        try {
                            bar.drawFrame(c);
                        } finally {
                            // Posting in finally hands the canvas back even when drawFrame throws.
                            holder.unlockCanvasAndPost(c);
                        }
                        // Checked again because surfaceHolder can be cleared while drawFrame runs.
                        // Sleeping only after a drawn frame paces drawing at FRAME_INTERVAL.
                        if (bar.surfaceHolder != null) {
                            Thread.sleep(TakeVideoBar.FRAME_INTERVAL);
                        }
                    }
                } catch (Throwable t) {
                    // This also catches the InterruptedException from sleep, so interrupting the
                    // thread stops drawing.
                    Debug.logException(t);
                    return;
                }
            }
        }
    }
}
