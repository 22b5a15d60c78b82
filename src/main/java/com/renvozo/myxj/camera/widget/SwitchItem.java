/*
 * A text label for one camera mode that turns taps and horizontal flings on itself into
 * SwitchListener calls. Touches go through its own OnTouchListener to a GestureDetector, and the
 * detector's result is returned. Whenever that result is false, the TextView's own touch handling
 * still runs.
 */
package com.renvozo.myxj.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SwitchItem extends TextView implements GestureDetector.OnGestureListener, View.OnTouchListener {

    private SwitchListener listener;
    private GestureDetector gestureDetector;

    private SwitchModeView.Mode mode;

    public SwitchItem(Context context) {
        super(context);
        init(context);
    }

    public SwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context,this);
        this.setOnTouchListener(this);
    }

    public void setMode(SwitchModeView.Mode mode) {
        this.mode = mode;
    }

    public void setSwitchListener(SwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (null != listener) {
            // A finger moving left (start x greater than end x) asks for the previous mode and
            // moving right asks for the next; a fling with no change in x does nothing.
            if (e1.getX() > e2.getX()) {
                listener.onPreviousMode(this);
            } else if (e2.getX() > e1.getX()) {
                listener.onNextMode(this);
            }
        }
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
        // Passes the mode given by setMode, which stays null until setMode is called.
        if (null != listener) {
            listener.onModeSelected(this, mode);
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
