/*
 * Drives the magnifier of ZoomEyesActivity from the radius slider. While the value moves, the
 * magnifier is centred and resized. On release, centring is switched off and a statistics event is
 * recorded once, guarded by activity.locked.
 */
package com.mt.mtxx.beauty;

import com.renvozo.widget.SeekValueListener;
import com.mt.stats.ClickStatistics;

/**
 * 底部调节放大镜半径滑动条监听
 */
class ZoomEyesSeekListener implements SeekValueListener {
    final ZoomEyesActivity activity;

    ZoomEyesSeekListener(ZoomEyesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTracking() {
        // 统计, only on the first release of the slider
        if (!activity.locked) {
            activity.locked = true;
            ClickStatistics.recordEvent(activity, "020703");
        }
        // The pen is shown at the centre only while the slider moves.
        activity.magnifier.autoCenter = false;
        // Redraws at once so the centred pen goes away without waiting for another change.
        activity.magnifier.invalidate();
    }

    @Override
    public void onValueChanged(float value) {
        activity.magnifier.autoCenter = true;
        activity.setMagnifierRadius(value);
    }

    @Override
    public void onPositionChanged(int position) {
        activity.magnifier.autoCenter = true;
        // Positions 0 to 4 give sizes 0 to 1.
        activity.setMagnifierRadius(position / 4F);
    }
}
