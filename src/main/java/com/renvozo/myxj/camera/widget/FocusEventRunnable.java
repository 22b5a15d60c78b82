/*
 * Delayed task that CameraFocusLayout.showStart posts when autofocus is unsupported; running it
 * only posts a FocusEndEvent on the default EventBus.
 */
package com.renvozo.myxj.camera.widget;

import com.renvozo.myxj.state.FocusEndEvent;

import de.greenrobot.event.EventBus;

class FocusEventRunnable implements Runnable {
    final CameraFocusLayout layout;
    FocusEventRunnable(final CameraFocusLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new FocusEndEvent());
    }
}
