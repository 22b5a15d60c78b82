/*
 * Swaps the bitmap shown in the activity's content view on touch: pressing shows the tool's
 * original image, and releasing shows the processed one. Each swap empties the view, recycles the
 * previous bitmap and stores the new one in activity.sourceBitmap. That field therefore always
 * holds the bitmap now on screen.
 */
package com.mt.mtxx.beauty;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.library.util.bitmap.BitmapUtil;

/**
 * 对比按钮: shows the original picture while pressed, the processed one again on release
 */
class StereoscopicTouchListener implements View.OnTouchListener {
    final StereoscopicFeaturesActivity activity;

    StereoscopicTouchListener(StereoscopicFeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The view is emptied before the old bitmap is recycled, so it never draws a
                // recycled bitmap.
                activity.contentImage.setImageBitmap(null);
                BitmapUtil.recycle(activity.sourceBitmap);
                activity.sourceBitmap = activity.tool.getShowOralImage();
                activity.contentImage.setImageBitmap(activity.sourceBitmap);
                break;
            case MotionEvent.ACTION_UP:
                activity.contentImage.setImageBitmap(null);
                BitmapUtil.recycle(activity.sourceBitmap);
                activity.sourceBitmap = activity.tool.getShowProcImage();
                activity.contentImage.setImageBitmap(activity.sourceBitmap);
                break;
            default:
                break;
        }
        // Returning false lets the view's own onTouchEvent run as well.
        return false;
    }
}
