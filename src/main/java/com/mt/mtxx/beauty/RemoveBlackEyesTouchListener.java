package com.mt.mtxx.beauty;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.mt.stats.ClickStatistics;

/**
 * Pressing sets the activity's bitmap to tool's original image, and releasing sets it back to the
 * processed image and records a statistics event. A message with what 0 then goes to the
 * activity's handler for every action.
 */
class RemoveBlackEyesTouchListener implements View.OnTouchListener {
    final RemoveBlackEyesActivity activity;

    RemoveBlackEyesTouchListener(RemoveBlackEyesActivity owner) {
        this.activity = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Actions 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP; other actions only send the
        // message.
        if (event.getAction() == 0) {
            this.activity.bitmap = this.activity.tool.getShowOralImage();
        } else if (event.getAction() == 1) {
            this.activity.bitmap = this.activity.tool.getShowProcImage();
            ClickStatistics.recordEvent(this.activity, "020606");
        }
        Message message = new Message();
        message.what = 0;
        this.activity.handler.sendMessage(message);
        // Returning false lets the view's own touch handling run as well.
        return false;
    }
}
