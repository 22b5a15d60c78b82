/*
 * Runnable that playAnimation posts after animDuration to end the load animation. It hides and
 * clears the overlay, stops the frame animation, shows the processed image and the tip, and clears
 * animating.
 */
package com.mt.mtxx.beauty;

import android.view.View;

class SmartBeautyActivity$7 implements Runnable {

    final SmartBeautyActivity activity;

    SmartBeautyActivity$7(SmartBeautyActivity smartbeautyactivity) {
        activity = smartbeautyactivity;
    }

    @Override
    public void run() {
        activity.animLayout.setVisibility(View.GONE);
        activity.animView.setVisibility(View.GONE);
        activity.animView.setImageBitmap(null);
        if (activity.frameAnimation != null) {
            activity.frameAnimation.stop();
        }
        activity.refreshPreview();
        activity.showTip();
        activity.animating = false;
    }
}
