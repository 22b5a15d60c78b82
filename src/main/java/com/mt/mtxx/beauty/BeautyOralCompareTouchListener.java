/*
 * Lets the user compare with the original while touching the main beauty image. On finger down it
 * shows the engine's oral image, and on finger up the current processed image. The previously
 * shown bitmap is recycled each time.
 */
package com.mt.mtxx.beauty;

import android.view.MotionEvent;
import android.view.View;

import com.mt.mtxx.engine.CosmesisControlHolder;

/**
 * 触摸图片事件中过程响应对比代码
 */
class BeautyOralCompareTouchListener implements View.OnTouchListener {
    final BeautyMainActivity activity;

    BeautyOralCompareTouchListener(BeautyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The old bitmap is recycled before its reference is overwritten, since nothing here
            // could reach it afterwards.
            com.renvozo.library.util.bitmap.BitmapUtil.recycle(activity.currentBitmap);
            activity.currentBitmap = CosmesisControlHolder.getCosmesisControl().getOralShowImage();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            com.renvozo.library.util.bitmap.BitmapUtil.recycle(activity.currentBitmap);
            activity.currentBitmap = CosmesisControlHolder.getCosmesisControl().getCurrentShowImage();
        }
        // This runs for every action, moves included, re-setting whichever bitmap is current.
        activity.mainImageView.setImageBitmap(activity.currentBitmap);
        // Returning false leaves the event unconsumed.
        return false;
    }
}
