/*
 * Feeds its own TouchStats from touch events. From action events it stamps a start time and an end
 * time in whole seconds, along with the last touch-up coordinates.
 */
package com.taobao.munion.tracking.model;

import android.content.Context;
import android.view.MotionEvent;

public class ActionTracker implements TrackerListener{

    private int lastX;
    private int lastY;
    private long startTime = 0;
    private long endTime = 0;
    private TouchStats stats = new TouchStats();

    public void onTouch(Context context , MotionEvent e) {
        if (e != null) {
            stats.update(context , e);
        }
    }
    
    public void onAction(ActionEvent event) {
        // Only type 1 with phase 1 and type 3 with phase 4 change state; any other type or phase
        // is ignored.
        switch(event.type) {
            case 1:
                if (event.phase == 1) {
                    startTime = System.currentTimeMillis() / 1000;
                }
                break;
            case 3:
                if (event.phase == 4) {
                    lastX = stats.upX;
                    lastY = stats.upY;

                    endTime = System.currentTimeMillis() / 1000;
                }
                break;
        }
    }

    public int getLastX() {
        return lastX;
    }

    public int getLastY() {
        return lastY;
    }

    @Override
    public void reset() {
        // After reset the coordinates read -1, whereas a new tracker starts at 0.
        this.lastX = -1;
        this.lastY = -1;
        this.stats.reset();
        this.startTime = 0;
        this.endTime = 0;
    }

    public TouchStats getStats() {
        return this.stats;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
