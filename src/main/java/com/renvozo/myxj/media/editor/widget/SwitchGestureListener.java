/*
 * Forwards flings detected on a switch view to its handleFling, which decides the swipe direction.
 * Other gestures keep the SimpleOnGestureListener defaults.
 */
package com.renvozo.myxj.media.editor.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwitchGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwitchCameraTypeView switchView;

    SwitchGestureListener(SwitchCameraTypeView switchView) {
        this.switchView = switchView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.switchView.handleFling(e1, e2, velocityX, velocityY);
    }
}
