/*
 * Sends every touch on this image view to a GestureDetector whose listener is built with this
 * view. It also stores a swipe listener and the platform's scaled touch slop in package-visible
 * fields.
 */
package com.renvozo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class FlingImageView extends ImageView implements View.OnTouchListener {

    private GestureDetector gestureDetector;
    OnSwipeListener flingListener = null;
    int touchSlop;

    public FlingImageView(Context context) {

        super(context);
        setup(context);
    }

    public FlingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public FlingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }


    /**
     * All three constructors call this, so the detector and the touch listener exist however the
     * view is created or inflated.
     */
    private void setup(Context context) {
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);

        }
        // Returning true consumes each event, so the view keeps getting the rest of the gesture
        // and ImageView's own onTouchEvent is not called.
        return true;
    }


    public void setOnFlingGestureListener(OnSwipeListener flingListener) {
        this.flingListener = flingListener;

    }


}
