/*
 * Opens the feature at a fixed position and blocks repeat taps. The clicked view is made
 * unclickable, then the activity's handler re-enables it 500 ms later.
 */
package com.mt.mtxx.beauty;

import android.view.View;

/**
 * 跳转美化功能时防连击
 */
class BeautyClickDebounceListener implements View.OnClickListener {
    final BeautyMainActivity activity;
    private int position;

    public BeautyClickDebounceListener(BeautyMainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // The view is disabled before openFeature, so a second tap within the 500 ms window is
        // ignored.
        v.setClickable(false);
        activity.openFeature(position);
        activity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        }, 500);
    }
}
