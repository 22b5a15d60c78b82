/*
 * Set on the preview layout in onViewCreated; it passes each touch to the fragment's gesture
 * detector when one exists and always returns true, so the layout consumes every touch.
 */
package com.renvozo.camera;

import android.view.MotionEvent;
import android.view.View;

final class PreviewTouchListener implements View.OnTouchListener {
    final CameraFragmentBase fragment;

    PreviewTouchListener(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (fragment.gestureDetector != null) {
            fragment.gestureDetector.onTouchEvent(motionevent);
        }
        return true;
    }
}
