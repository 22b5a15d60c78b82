/*
 * Touch listener that consumes every touch event it receives by returning true, so the view it is
 * set on swallows those touches.
 */
package com.renvozo.media.editor;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    final VideoPlayerDialogFragment fragment;

    ConsumeTouchListener(final VideoPlayerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return true;
    }

}
