/*
 * Forwards each completed single tap to the fragment's onFocusTouch with the raw MotionEvent,
 * which carries the tap coordinates.
 */
package com.renvozo.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A tap on the preview focuses there, with the focus ring shown.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final CameraFragmentBase fragment;

    GestureListener(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent) {
        fragment.onFocusTouch(motionevent, true);
        // Returning true marks the tap as consumed.
        return true;
    }
}
