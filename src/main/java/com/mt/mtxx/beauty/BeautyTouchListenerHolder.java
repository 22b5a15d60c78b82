/*
 * Swaps the preview between the image before and after the one-tap beauty effect as the finger
 * goes down and up.
 */
package com.mt.mtxx.beauty;

import android.view.MotionEvent;
import android.view.View;

/**
 * 一键美颜触摸对比按钮: shows the original picture while pressed
 */
class BeautyTouchListenerHolder implements View.OnTouchListener {

    final SmartBeautyActivity activity;

    BeautyTouchListenerHolder(SmartBeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The outgoing preview is kept in lastBitmap first; assigning procImage alone would
            // lose the reference that refreshPreview needs.
            activity.lastBitmap = activity.procImage;
            activity.procImage = activity.getSelector().getShowOralImage();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.lastBitmap = activity.procImage;
            activity.procImage = activity.getSelector().getShowProcImage();
        } else {
            // Moves and other actions leave the preview as it is.
            return false;
        }
        // refreshPreview shows procImage and recycles lastBitmap.
        activity.refreshPreview();
        return false;
    }
}
