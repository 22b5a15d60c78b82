/*
 * Connects the slider to the face-slimming brush. Dragging sets faceView.centerEnabled and updates
 * the brush size. Releasing clears the flag, redraws, and records a statistics event on the first
 * release only, guarded by flagUnused.
 */
package com.mt.mtxx.beauty;

import com.renvozo.widget.SeekValueListener;
import com.mt.stats.ClickStatistics;

class SlimFaceSeekListener implements SeekValueListener {
    final SlimFaceActivity activity;

    SlimFaceSeekListener(SlimFaceActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onStopTracking() {
        if (!this.activity.flagUnused) {
            this.activity.flagUnused = true;
            ClickStatistics.recordEvent(this.activity, "020503");
        }
        this.activity.faceView.centerEnabled = false;
        this.activity.faceView.invalidate();
    }

    @Override
    public void onPositionChanged(int position) {
        this.activity.faceView.centerEnabled = true;
        // Positions are quarter steps, so position 20 gives a brush size of 5.0.
        this.activity.updateBrushSize(position / 4.0f);
    }

    @Override
    public void onValueChanged(float value) {
        this.activity.faceView.centerEnabled = true;
        this.activity.updateBrushSize(value);
    }
}
