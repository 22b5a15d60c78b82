/*
 * Compare listener for the skin screen. Finger down puts the original image in processedBitmap and
 * finger up puts the processed one there. After each action the activity handler is asked to
 * redraw.
 */
package com.mt.mtxx.beauty;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸图片事件中过程响应对比代码
 */
public class BeautySkinTouchListener implements View.OnTouchListener {
    final BeautySkinActivity activity;

    public BeautySkinTouchListener(BeautySkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activity.processedBitmap = activity.skinTool.getShowOralImage();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.processedBitmap = activity.skinTool.getShowProcImage();
            }
        } catch (OutOfMemoryError err) {
            return false;
        }
        // Message 1 (TYPE_ORIGINAL) asks the activity handler to redraw with processedBitmap.
        activity.handler.sendEmptyMessage(1);
        // Returning false leaves the event to other handlers.
        return false;
    }
}
