/*
 * Connects the pinch detector to TouchImageView. onScaleBegin sets the ZOOM state, and onScale
 * applies each step's factor and notifies matrixChangeListener. onScaleEnd returns the state to
 * NONE and, when the zoom ended past a limit, posts a ZoomAnimator towards the view centre.
 */
package com.renvozo.album.util;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom: scales the image around the fingers' focus, and when the pinch ends outside the
 * zoom limits animates it back to the nearest limit.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchImageView touchImage;

    ScaleListener(TouchImageView touchImage) {
        this.touchImage = touchImage;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        touchImage.setState(TouchState.ZOOM);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Passing true lets the zoom pass the limits by the SUPER multipliers, up to 3 * 1.25 =
        // 3.75 and down to 1 * 0.75 = 0.75.
        touchImage.scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
        if (touchImage.matrixChangeListener != null) {
            touchImage.matrixChangeListener.onMatrixChanged();
        }
        // Returning true tells the detector the factor was used, so the next factor is measured
        // from the current span.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        touchImage.setState(TouchState.NONE);
        // Example: a pinch ending at 3.4 gives target 3, and the animation is posted; one ending
        // at 2 keeps target equal to currentZoom, and nothing is posted.
        float targetZoom = touchImage.currentZoom;
        if (targetZoom > TouchImageView.MAX_ZOOM) {
            targetZoom = TouchImageView.MAX_ZOOM;
        } else if (targetZoom < TouchImageView.MIN_ZOOM) {
            targetZoom = TouchImageView.MIN_ZOOM;
        }
        if (targetZoom != touchImage.currentZoom) {
            touchImage.compatPostOnAnimation(new ZoomAnimator(touchImage, targetZoom,
                    touchImage.viewWidth / 2, touchImage.viewHeight / 2, true));
        }
    }
}
