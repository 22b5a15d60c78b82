/*
 * Single-method callback; the picture fractions keep the stroke independent of display size, and
 * shownWidth relates them back to it.
 */
package com.mt.mtxx.beauty;

/**
 * Receives a slim stroke of SlimFaceView: start and end point as fractions of the picture, and the
 * width at which the picture is shown.
 */
public interface ZoomChangeListener {
    void onZoomChanged(float startX, float startY, float endX, float endY, float shownWidth);
}
