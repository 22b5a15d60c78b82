/*
 * Acts as the touch listener of a TouchImageView. Each event goes first to the view's scale and
 * gesture detectors, then drives a one-finger drag over the view's shared state field and image
 * matrix. Afterwards the matrix is pushed to the view, the view's user touch listener and
 * matrix-change listener are notified, and the event is always consumed.
 */
package com.renvozo.album.util;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Responsible for drag gesture in all cases, and touch behavior for DRAG, FLING, and NONE.
 * All drag, fling, scale, and ScaleGesture detection behavior is delegated by the onTouch
 * event to other classes.
 * 
 */
class TouchListener implements View.OnTouchListener {
    final TouchImageView touchImage;
    private PointF lastPoint;

    TouchListener(TouchImageView touchImage) {
        this.touchImage = touchImage;
        lastPoint = new PointF();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detectors run before the state check below, so any state change they make for this
        // event is already visible there.
        touchImage.scaleDetector.onTouchEvent(event);
        touchImage.gestureDetector.onTouchEvent(event);

        PointF curr = new PointF(event.getX(), event.getY());

        // Drag handling runs only in NONE, DRAG or FLING; in any other state the matrix is still
        // applied and the listeners are still notified.
        if (touchImage.state == TouchState.NONE
                || touchImage.state == TouchState.DRAG
                || touchImage.state == TouchState.FLING) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the anchor point, so the first move is measured from where the
                    // finger went down.
                    lastPoint.set(curr);
                    touchImage.setState(TouchState.DRAG);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    touchImage.setState(TouchState.NONE);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchImage.state == TouchState.DRAG) {
                        // Deltas are relative to the previous event, e.g. lastPoint (100, 200) and
                        // curr (130, 190) give deltaX 30 and deltaY -10, before
                        // getFixDragTranslation adjusts them against the view and image sizes.
                        float deltaX = curr.x - lastPoint.x;
                        float deltaY = curr.y - lastPoint.y;
                        float fixTransX = touchImage.getFixDragTranslation(deltaX, touchImage.viewWidth, touchImage.getImageWidth());
                        float fixTransY = touchImage.getFixDragTranslation(deltaY, touchImage.viewHeight, touchImage.getImageHeight());
                        touchImage.matrix.postTranslate(fixTransX, fixTransY);
                        touchImage.fixTranslation();
                        // Advancing the anchor after each move keeps the deltas incremental;
                        // without it, every move would reapply the whole distance from the down
                        // point.
                        lastPoint.set(curr.x, curr.y);
                    }
                    break;
            }
        }

        touchImage.setImageMatrix(touchImage.matrix);

        // User-defined OnTouchListener
        if(touchImage.userTouchListener != null) {
            // The user listener is called only for its side effects: its return value is ignored
            // and the event is consumed regardless.
            touchImage.userTouchListener.onTouch(v, event);
        }

        // Notify the matrix change listener.
        if (touchImage.matrixChangeListener != null) {
            touchImage.matrixChangeListener.onMatrixChanged();
        }

        //OnTouch event handled.
        return true;
    }
}
