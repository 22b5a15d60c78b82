/*
 * Accumulates one gesture's statistics from raw MotionEvents in density-independent pixels: the
 * down point and start time, the count and coordinate sums of moves, the up point, the elapsed
 * milliseconds and a tap count.
 */
package com.taobao.munion.tracking.model;

import android.content.Context;
import android.view.MotionEvent;

public class TouchStats {

    private static int toDp(Context context  , float px) {
        if (context != null) {
            float scale = context.getResources().getDisplayMetrics().density;
            // Divides by density and rounds half up: 301 px at density 2.0 gives 150.5 + 0.5, so
            // 151. A null context yields 0.
            return (int)(px / scale + 0.5f);
        }
        
        return 0;
    }
    
    private long startTime = 0;
    int moveCount = 0;
    int tapCount = 0;
    int upX = 0;
    int upY = 0;
    int downX = 0;
    int downY = 0;
    int sumX = 0;
    int sumY = 0;
    long duration = 0;

    public int getAverageX() {
        // The quotient is stored back into sumX, so sumX no longer holds the sum after this call.
        // With no moves it takes downX.
        if (moveCount != 0) {
            sumX /= moveCount;
        } else {
            sumX = downX;
        }
        return sumX;
    }

    public void update(Context context,  MotionEvent e) {
        if (e != null) {
            // getAction is not masked, so down and up actions of extra pointers match no case and
            // are ignored.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = toDp(context, e.getX());
                    downY = toDp(context, e.getY());
                    startTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveCount++;
                    sumX += toDp(context, e.getX());
                    sumY += toDp(context, e.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    upX = toDp(context, e.getX());
                    upY = toDp(context, e.getY());
                    duration = System.currentTimeMillis() - startTime;
                    tapCount++;
                    break;
            }
        }
    }

    public int getAverageY() {
        if (moveCount != 0) {
            sumY /= moveCount;
        } else {
            sumY = downY;
        }

        return sumY;
    }

    public void reset() {
        startTime = 0;
        moveCount = 0;
        tapCount = 0;
        upX = 0;
        upY = 0;
        downX = 0;
        downY = 0;
        sumX = 0;
        sumY = 0;
        duration = 0;
    }
}
