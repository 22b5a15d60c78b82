/*
 * Compare listener for the teeth screen. Finger down puts the original image in showImage and
 * finger up puts the processed one there. After each action uiHandler is asked to redraw.
 */
package com.mt.mtxx.beauty;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸图片事件中过程响应对比代码
 */
public class BeautyTeethTouchListener implements View.OnTouchListener {
    final BeautyTeethActivity activity;

    public BeautyTeethTouchListener(BeautyTeethActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activity.showImage = activity.teethBeauty.getShowOralImage();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.showImage = activity.teethBeauty.getShowProcImage();
            }
        } catch (OutOfMemoryError err) {
            return false;
        }
        // Message what 1 is sent for every action, moves included, not only down and up.
        activity.uiHandler.sendEmptyMessage(1);
        return false;
    }
}
