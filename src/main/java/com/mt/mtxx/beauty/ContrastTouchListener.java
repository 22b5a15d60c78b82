/*
 * Switches the slim-face preview between the original and processed images while the compare
 * button is held, and counts each release.
 */
package com.mt.mtxx.beauty;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.mt.stats.ClickStatistics;

/**
 * 瘦脸触摸对比按钮: shows the original picture while pressed
 */
class ContrastTouchListener implements View.OnTouchListener {

    final SlimFaceActivity activity;

    ContrastTouchListener(SlimFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The bitmap is only assigned here; the handler message below does the redraw.
            activity.processedBitmap = activity.slimTool.getShowOralImage();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.processedBitmap = activity.slimTool.getShowProcImage();
            ClickStatistics.recordEvent(activity, "020506");
        }

        // Message 0 redraws the slim view with processedBitmap.
        Message msg = new Message();
        msg.what = 0;
        activity.handler.sendMessage(msg);
        return false;
    }
}
