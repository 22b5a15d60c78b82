/*
 * Held in TouchImageView.state; ScaleListener switches it between ZOOM and NONE.
 */
package com.renvozo.album.util;

/**
 * What a TouchImageView is doing with the current touch: nothing, dragging, pinch zooming,
 * flinging, or running a zoom animation.
 */
public enum TouchState {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
