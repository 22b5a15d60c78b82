/*
 * Implements every OnGestureListener callback as a no-op: boolean methods return false and void
 * methods do nothing, so a subclass overrides only the callbacks it needs.
 */
package com.renvozo.widget.layeredimageview;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

public class SimpleGestureListener implements OnGestureListener {
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent e1, MotionEvent e2) {
        return false;
    }

    public boolean onFlingDown(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
        return false;
    }

    /**
     * The third argument is the current down event; the second is the previous up.
     */
    public boolean isDoubleTap(MotionEvent previousDownEvent, MotionEvent e2, MotionEvent currentDownEvent) {
        return false;
    }

    @Override
    public boolean onScaleBegin(GestureDetectorPro detector) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public void onSingleTapTimeout(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent) {

    }

    @Override
    public boolean onFlingLeft(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScale(GestureDetectorPro detector) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(@NonNull MotionEvent firstDown, @NonNull MotionEvent currentMove, float delx, float dely) {
        return false;
    }

    @Override
    public void onScaleEnd(GestureDetectorPro detector) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScrollSingleTouch(@NonNull MotionEvent firstDown, @NonNull MotionEvent currentMove, float delx, float dely) {
        return false;
    }

    @Override
    public boolean onUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onPointerDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFlingUp(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onPointerUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFlingRight(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY) {
        return false;
    }

}
