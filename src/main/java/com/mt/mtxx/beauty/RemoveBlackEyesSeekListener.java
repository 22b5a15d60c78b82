/*
 * Links the slider to the black-eye brush. While dragging, removeBlackEyesView.centerCursor is set
 * and the pen size changes. On release the flag is cleared and the view is redrawn. Each change is
 * logged under the activity's TAG.
 */
package com.mt.mtxx.beauty;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.SeekValueListener;
import com.mt.stats.ClickStatistics;

class RemoveBlackEyesSeekListener implements SeekValueListener {
    final RemoveBlackEyesActivity activity;

    RemoveBlackEyesSeekListener(RemoveBlackEyesActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onStopTracking() {
        // The statistics event is recorded only on the first release, tracked by the
        // isFirstRunMode flag.
        if (!this.activity.isFirstRunMode) {
            this.activity.isFirstRunMode = true;
            ClickStatistics.recordEvent(this.activity, "020603");
        }
        this.activity.removeBlackEyesView.centerCursor = false;
        this.activity.removeBlackEyesView.invalidate();
    }

    @Override
    public void onValueChanged(float value) {
        Debug.log(RemoveBlackEyesActivity.TAG, "value = " + value);
        this.activity.removeBlackEyesView.centerCursor = true;
        // The value is passed on unchanged.
        this.activity.changePenSize(value);
    }

    @Override
    public void onPositionChanged(int position) {
        Debug.log(RemoveBlackEyesActivity.TAG, "positon = " + position);
        this.activity.removeBlackEyesView.centerCursor = true;
        // Positions are quarter steps, so position 24 gives a pen size of 6.0; the same
        // centerCursor flag is set as for value changes.
        this.activity.changePenSize(position / 4.0f);
    }
}
