/*
 * Feeds GestureDetectorPro two synthetic taps and counts how often its listener's isDoubleTap is
 * called. A second tap at (22,21), 2 and 1 px from the first, must give one call, and one at
 * (300,400), 280 and 380 px away, must give none.
 */
package com.renvozo.widget.layeredimageview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editor's layered image views use this detector to tell taps, double taps, flings and pinches
 * apart.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureDetectorProTest {

    /** Taps at (20,20), then 100 ms later at (x,y); returns how often isDoubleTap was called. */
    private static int doubleTapsAfterTwoQuickTaps(float x, float y) {
        // A one-element array lets the anonymous listener raise the count.
        final int[] doubleTaps = {0};
        GestureDetectorPro detector = new GestureDetectorPro(RuntimeEnvironment.getApplication(),
                new SimpleGestureListener() {
                    @Override
                    public boolean isDoubleTap(MotionEvent previousDownEvent, MotionEvent e2, MotionEvent currentDownEvent) {
                        doubleTaps[0]++;
                        return true;
                    }
                });
        long t = SystemClock.uptimeMillis();
        touch(detector, t, t, MotionEvent.ACTION_DOWN, 20, 20);
        touch(detector, t, t + 50, MotionEvent.ACTION_UP, 20, 20);
        // The second down comes 100 ms after the first up (t+50 to t+150), and each tap lasts 50
        // ms.
        touch(detector, t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y);
        touch(detector, t + 150, t + 200, MotionEvent.ACTION_UP, x, y);
        return doubleTaps[0];
    }

    private static void touch(GestureDetectorPro detector, long downTime, long eventTime, int action, float x, float y) {
        // Built with meta state 0 and recycled as soon as onTouch returns.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        detector.onTouch(event);
        event.recycle();
    }

    @Test
    public void twoQuickTapsFarApartAreNotADoubleTap() {
        assertEquals(0, doubleTapsAfterTwoQuickTaps(300, 400));
    }

    @Test
    public void twoQuickTapsInOnePlaceAreADoubleTap() {
        assertEquals(1, doubleTapsAfterTwoQuickTaps(22, 21));
    }
}
