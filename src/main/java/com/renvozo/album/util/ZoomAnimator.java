package com.renvozo.album.util;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 *  Performs zoom and pan from the current zoom value to
 *  a target zoom value. The zoom is focused around the
 *  point touched by the user.
 *
 */
class ZoomAnimator implements Runnable {
    private static final float DEFAULT_ZOOM_TIME = 500;
    final TouchImageView touchImage;
    private long startTime;
    private float focusX, focusY;
    private PointF startPoint, endPoint;
    private float startScale, targetScale;
    private AccelerateDecelerateInterpolator interpolator;
    private boolean stretchToFit;

    /**
     * Must run with the view already laid out, because endPoint is the view centre. Setting
     * ANIMATE_ZOOM here keeps TouchListener from dragging during the animation.
     */
    ZoomAnimator(TouchImageView touchImage, float targetZoom, float sx, float sy, boolean stretchImageToSuper) {
        this.touchImage = touchImage;
        interpolator = new AccelerateDecelerateInterpolator();
        touchImage.setState(TouchState.ANIMATE_ZOOM);

        startTime = System.currentTimeMillis();
        startScale = touchImage.currentZoom;
        targetScale = targetZoom;
        stretchToFit = stretchImageToSuper;
        // Turns the touch point into bitmap coordinates so the same bitmap point can be tracked
        // while the scale changes.
        PointF bitmapPoint = touchImage.transformCoordTouchToBitmap(sx, sy, false);
        focusX = bitmapPoint.x;
        focusY = bitmapPoint.y;
        startPoint = touchImage.transformBitmapToTouch(focusX, focusY);
        endPoint = new PointF(touchImage.viewWidth / 2, touchImage.viewHeight / 2);
    }

    /**
     * @return the interpolated value of how much progress has been made
     * to the animation, based on the time elapsed since the start.
     */
    private float getInterpolatedProgress() {
        float elapsed = System.currentTimeMillis() - startTime;
        // Clamped to 1 so the last frame lands exactly on targetScale. Example: 250 ms of the 500
        // gives t = 0.5.
        float t = Math.min(1, elapsed / DEFAULT_ZOOM_TIME);
        return interpolator.getInterpolation(t);
    }

    /**
     * Moves the focus point linearly from where it was touched toward the view centre, correcting
     * for drift caused by scaling.
     */
    private void applyProgress(float progress) {
        float Dx = (endPoint.x - startPoint.x) * progress;
        float Dy = (endPoint.y - startPoint.y) * progress;
        PointF target = new PointF(startPoint.x + Dx, startPoint.y + Dy);

        PointF current = touchImage.transformBitmapToTouch(focusX, focusY);
        touchImage.matrix.postTranslate(target.x - current.x, target.y - current.y);
    }

    /**
     * Use the current progress of the animation to figure out what the
     * zoom value should be.
     * @return the next zoom value to be used in the animation.
     */
    private double computeScale(float progress) {
        // start with current zoom
        float startZoom = startScale;
        // compute next zoom based on progress
        double target = startZoom + (progress * (targetScale - startZoom));
        // compute relative scale factor to achieve the next zoom;
        return target / touchImage.currentZoom;
    }

    @Override
    public void run() {
        float progress = getInterpolatedProgress();
        double scaleFactor = computeScale(progress);
        // The order matters: scale first, then translate the focus point and clamp the bounds,
        // then push the matrix to the view.
        touchImage.scaleImage(scaleFactor, focusX, focusY, stretchToFit);
        applyProgress(progress);
        touchImage.fixScaleTranslation();
        touchImage.setImageMatrix(touchImage.matrix);
        if (touchImage.matrixChangeListener != null) {
            touchImage.matrixChangeListener.onMatrixChanged();
        }
        if (progress < 1) {
            // Reposts this runnable until progress reaches 1, then returns the state to NONE so
            // touches work again.
            touchImage.compatPostOnAnimation(this);
        } else {
            touchImage.setState(TouchState.NONE);
        }
    }
}
