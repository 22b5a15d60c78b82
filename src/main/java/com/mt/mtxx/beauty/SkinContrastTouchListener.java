/*
 * While the control is pressed, the image view shows colorAdjust's getShowOralImage bitmap, and
 * after release it shows its getShowProcImage bitmap; each press also records a statistic.
 */
package com.mt.mtxx.beauty;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.mt.stats.ClickStatistics;

class SkinContrastTouchListener
implements View.OnTouchListener {
    final ColorOfSkinActivity activity;

    SkinContrastTouchListener(ColorOfSkinActivity colorOfSkinActivity) {
        this.activity = colorOfSkinActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 (down) falls out of the switch to the code below, action 1 (up) swaps back, and
        // any other action does nothing. Every path returns false, so the view's own touch
        // handling still runs.
        switch (motionEvent.getAction()) {
            default: {
                return false;
            }
            case 1: {
                // The view is cleared before the old bitmap is recycled, so it never draws a
                // recycled bitmap; the down path below repeats this order.
                this.activity.imageView.setImageBitmap(null);
                BitmapUtil.recycle(this.activity.originalBitmap);
                this.activity.originalBitmap = this.activity.colorAdjust.getShowProcImage();
                this.activity.imageView.setImageBitmap(this.activity.originalBitmap);
                return false;
            }
            case 0: 
        }
        ClickStatistics.recordEvent(this.activity, "020309");
        this.activity.imageView.setImageBitmap(null);
        BitmapUtil.recycle(this.activity.originalBitmap);
        this.activity.originalBitmap = this.activity.colorAdjust.getShowOralImage();
        this.activity.imageView.setImageBitmap(this.activity.originalBitmap);
        return false;
    }
}
