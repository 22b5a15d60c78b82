/*
 * A text label that turns its own touches into swipe and tap callbacks. Every touch goes to a
 * GestureDetector. Its listener reports a fling past the touch slop as a left or right swipe, and
 * a single tap up as a tap, to the one registered GestureTextListener. A flag set by a task that
 * runs 800 ms after construction gates both callbacks, and earlier gestures are only logged.
 */
package com.renvozo.myxj.media.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;

public class GestureTextView extends TextView implements View.OnTouchListener {
    GestureTextListener listener;
    private GestureDetector gestureDetector;
    /**
     * This is the minimum horizontal travel in pixels for a fling to count as a swipe. The
     * constructor replaces the 40 default with the system scaled touch slop.
     */
    int touchSlop = 40;
    /**
     * It is written by the posted task and read by the gesture callbacks, which both run on the UI
     * thread.
     */
    boolean couldTouchable = false;
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!GestureTextView.this.couldTouchable) {
                Debug.f("GestureTextView", "onFling->mCouldTouchable is false !!");
            } else if (e2.getX() - e1.getX() > ((float) GestureTextView.this.touchSlop)) {
                if (GestureTextView.this.listener != null) {
                    GestureTextView.this.listener.onSwipeRight(GestureTextView.this);
                }
            } else if (e1.getX() - e2.getX() > ((float) GestureTextView.this.touchSlop) && GestureTextView.this.listener != null) {
                GestureTextView.this.listener.onSwipeLeft(GestureTextView.this);
            }
            // Returning false makes onTouch report the up event as unhandled, so the TextView's
            // own onTouchEvent also runs. The callback above has already fired either way.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!GestureTextView.this.couldTouchable) {
                Debug.f("GestureTextView", "onSingleTapUp->mCouldTouchable is false !!");
            } else if (GestureTextView.this.listener != null) {
                GestureTextView.this.listener.onTap(GestureTextView.this);
            }
            return false;
        }
    };

    public GestureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        // The device's scaled touch slop replaces the 40 px default before any gesture can arrive.
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setOnTouchListener(this);
        // Gestures are ignored until shortly after the view is created
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // From here on, onFling and onSingleTapUp forward gestures to the listener.
                GestureTextView.this.couldTouchable = true;
            }
        }, 800);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result decides whether the TextView's own onTouchEvent also runs. It is
        // true for the down event and false when the fling or tap-up handler returns false.
        return this.gestureDetector == null ? true : this.gestureDetector.onTouchEvent(event);
    }

    public void setGuesterListener(GestureTextListener listener) {
        // This replaces any earlier listener. Passing null silences swipes and taps, since both
        // handlers check for null.
        this.listener = listener;
    }
}
