/*
 * Compare listener for bright eyes. Finger down puts the original image in activity.bitmap. Finger
 * up puts the processed image there and records a statistic. After each action, a message with
 * what 0 asks the activity handler to redraw.
 */
package com.mt.mtxx.beauty;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.mt.stats.ClickStatistics;

/**
 * 触摸图片时对比原图与处理后的图片
 */
public class BrightEyesTouchListener implements View.OnTouchListener {
    final BrightEyesActivity activity;

    public BrightEyesTouchListener(BrightEyesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activity.bitmap = activity.processor.getShowOralImage();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.bitmap = activity.processor.getShowProcImage();
                ClickStatistics.recordEvent(activity, "020806");
            }
        } catch (OutOfMemoryError err) {
            return false;
        }
        // Logs whether the bitmap now held is usable.
        Debug.d(BrightEyesActivity.TAG, "OnTouchContrast mBitmap = " + com.renvozo.library.util.bitmap.BitmapUtil.isAvailable(activity.bitmap));
        Message msg = new Message();
        msg.what = 0;
        activity.handler.sendMessage(msg);
        // Returning false leaves the event unconsumed.
        return false;
    }
}
