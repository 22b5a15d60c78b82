/*
 * Listens to the radius slider on the bright-eyes screen. While the value or position changes, it
 * turns on the centre stroke preview and passes the radius to applyRadius. When tracking stops, it
 * hides the preview, redraws, and records a statistic.
 */
package com.mt.mtxx.beauty;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.SeekValueListener;
import com.mt.stats.ClickStatistics;

/**
 * 底部调节半径滑动条监听
 */
class BrightEyesSeekListener implements SeekValueListener {
    final BrightEyesActivity activity;

    BrightEyesSeekListener(BrightEyesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTracking() {
        // 统计
        if (!activity.dirty) {
            // The statistic is recorded only when dirty was still false, so repeated adjustments
            // do not record it again.
            activity.dirty = true;
            ClickStatistics.recordEvent(activity, "020803");
        }
        activity.brightEyesView.bCenterDrawStroke = false;
        // invalidate is needed so the view repaints without the centre stroke now that
        // bCenterDrawStroke is off.
        activity.brightEyesView.invalidate();
    }

    @Override
    public void onValueChanged(float value) {
        Debug.c(BrightEyesActivity.TAG, "value = " + value);
        activity.brightEyesView.bCenterDrawStroke = true;
        activity.applyRadius(value);
    }

    @Override
    public void onPositionChanged(int positon) {
        Debug.c(BrightEyesActivity.TAG, "positon = " + positon);
        activity.brightEyesView.bCenterDrawStroke = true;
        // A position is turned into a radius by dividing by 4, so position 10 gives 2.5.
        activity.applyRadius(positon / 4F);
    }
}
