/*
 * Compare listener for ZoomEyesActivity. Finger down puts the tool's original image in
 * processedBitmap. Finger up puts the processed image there and records a statistic. After each
 * action, a message with what 0 asks the activity handler to redraw.
 */
package com.mt.mtxx.beauty;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.mt.stats.ClickStatistics;

/**
 * 大眼触摸图片事件中过程响应对比代码
 */
class ZoomEyesTouchListener implements View.OnTouchListener {

    final ZoomEyesActivity activity;

    ZoomEyesTouchListener(ZoomEyesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.processedBitmap = activity.tool.getShowOralImage();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.processedBitmap = activity.tool.getShowProcImage();
            ClickStatistics.recordEvent(activity, "020706");
        }

        // The message is sent for every action, moves included, not only down and up.
        Message msg = new Message();
        msg.what = 0;
        activity.handler.sendMessage(msg);
        // Returning false leaves the event unconsumed.
        return false;
    }
}
