/*
 * Delayed task from CameraFocusLayout.scheduleHideFocus. It hides the layout's focus ring, then
 * posts FocusEndEvent on the default EventBus, the same steps clear performs but without
 * cancelling pending callbacks.
 */
package com.renvozo.myxj.camera.widget;

import com.renvozo.myxj.state.FocusEndEvent;

import de.greenrobot.event.EventBus;

/**
 * 对焦图标隐藏
 */
class FocusHideRunnable implements Runnable {
    final CameraFocusLayout layout;
    FocusHideRunnable(final CameraFocusLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.hideFocusView();
        EventBus.getDefault().post(new FocusEndEvent());
    }
}
