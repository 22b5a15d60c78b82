/*
 * Wraps the TouchStats that TrackingHub feeds every non-null touch while this tracker sits at
 * index 0. PayloadEncoder reads the same object, and reset clears it.
 */
package com.taobao.munion.tracking.model;

import android.content.Context;
import android.view.MotionEvent;

public class TouchTracker implements TrackerListener {

    private TouchStats stats = new TouchStats();

    public TouchStats getStats() {
        return stats;
    }

    public void onTouch(Context context , MotionEvent e) {
        if (e != null) {
            stats.update(context , e);
        }
    }

    @Override
    public void reset() {
        stats.reset();
    }
}
