/*
 * Routes gesture-detector callbacks to the owning TouchImageView. Down, long-press and single-tap
 * events are forwarded to whichever listeners that view has set, and scrolling pans the view's
 * shared image matrix while zoomed. Each callback still takes its return value from the base
 * class.
 */
package com.renvozo.album.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 *  Handles down, long-press, scroll and single-tap gestures
 *
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchImageView touchImage;

    GestureListener(TouchImageView touchImage) {
        this.touchImage = touchImage;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (touchImage.downListener != null) {
            touchImage.downListener.onDown();
        }
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Defers to the base class, which does not consume the fling.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (touchImage.longPressListener != null) {
            touchImage.longPressListener.onLongPress();
        }
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Pans only when the zoom is not 1 and the state is not DRAG, because TouchListener
        // applies the pan itself in DRAG, so a single move is never translated twice. The
        // distances are negated so the image follows the finger, since the detector reports
        // previous minus current position.
        if (touchImage.currentZoom != 1f && touchImage.state != TouchState.DRAG) {
            touchImage.matrix.postTranslate(-distanceX, -distanceY);
            touchImage.fixTranslation();
        }
       return super.onScroll( e1, e2, distanceX, distanceY);
    }

    /**
     * 单击事件监听器
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if(touchImage.singleTapListener != null) {
            touchImage.singleTapListener.onSingleTapUp();
        }
        return super.onSingleTapUp(motionEvent);
    }
}
