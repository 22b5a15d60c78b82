/*
 * Callbacks that GestureDetectorPro invokes while interpreting touches; the boolean results
 * produced for one event are ORed together and returned from GestureDetectorPro.onTouch.
 */
package com.renvozo.widget.layeredimageview;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

public interface OnGestureListener {
    /**
     * Called at the release of a press that outlasted the long-press timeout.
     */
    boolean onSingleTapUp(MotionEvent e);

    boolean onSingleTapConfirmed(MotionEvent e1, MotionEvent e2);

    boolean onFlingDown(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY);

    boolean isDoubleTap(@NonNull MotionEvent previousDownEvent, @NonNull MotionEvent previousUpEvent, @NonNull MotionEvent currentDownEvent);

    boolean onScaleBegin(GestureDetectorPro detector);

    /**
     * Called when the long-press timeout fires while the finger is down.
     */
    void onShowPress(MotionEvent e);

    /**
     * Reported when DOUBLE_TAP_TIMEOUT passes after a down that did not become a double tap.
     */
    void onSingleTapTimeout(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent);

    boolean onFlingLeft(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY);

    boolean onScale(GestureDetectorPro detector);

    /**
     * Called TAP_TIMEOUT after a down that has not yet passed touch slop or been cancelled.
     */
    void onLongPress(MotionEvent e);

    /**
     * Deltas are the previous minus the current centroid of all pointers.
     */
    boolean onScroll(@NonNull MotionEvent firstDown, @NonNull MotionEvent newDown, float delx, float dely);

    void onScaleEnd(GestureDetectorPro detector);

    boolean onDown(MotionEvent e);

    boolean onScrollSingleTouch(@NonNull MotionEvent firstDown, @NonNull MotionEvent newDown, float delx, float dely);

    boolean onUp(MotionEvent e);

    boolean onFling(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY);

    boolean onPointerDown(MotionEvent event);

    boolean onFlingUp(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY);

    boolean onPointerUp(MotionEvent event);

    boolean onFlingRight(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY);
}
