/*
 * Connects the slider to the beverage-removal brush. Dragging sets magnifierView.autoCenter and
 * resizes the brush. Releasing clears the flag, redraws, and records a statistics event on the
 * first release only, guarded by isReady.
 */
package com.mt.mtxx.beauty;

import com.renvozo.widget.SeekValueListener;
import com.mt.stats.ClickStatistics;

class RemoveBeverageSeekListener implements SeekValueListener {
    final RemoveBeverageActivity activity;

    RemoveBeverageSeekListener(RemoveBeverageActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onStopTracking() {
        if (!this.activity.isReady) {
            this.activity.isReady = true;
            ClickStatistics.recordEvent(this.activity, "020403");
        }
        this.activity.magnifierView.autoCenter = false;
        this.activity.magnifierView.invalidate();
    }

    @Override
    public void onPositionChanged(int position) {
        this.activity.magnifierView.autoCenter = true;
        // Positions are quarter steps, so position 40 gives a brush size of 10.0.
        this.activity.setBrushSize(position / 4.0f);
    }

    @Override
    public void onValueChanged(float value) {
        this.activity.magnifierView.autoCenter = true;
        this.activity.setBrushSize(value);
    }
}
