/*
 * Pressing sets the activity's showBitmap to tool's original image, and releasing sets it to the
 * processed image. A message with what 0 then goes to the activity's handler for every action.
 */
package com.mt.mtxx.beauty;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.mt.stats.ClickStatistics;

class RemoveBeverageTouchListener implements View.OnTouchListener {
    final RemoveBeverageActivity activity;

    RemoveBeverageTouchListener(RemoveBeverageActivity owner) {
        this.activity = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Actions 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP; moves send the message
        // without changing showBitmap.
        if (event.getAction() == 0) {
            ClickStatistics.recordEvent(this.activity, "020406");
            this.activity.showBitmap = this.activity.tool.getShowOralImage();
        } else if (event.getAction() == 1) {
            this.activity.showBitmap = this.activity.tool.getShowProcImage();
        }
        Message message = new Message();
        message.what = 0;
        this.activity.handler.sendMessage(message);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
