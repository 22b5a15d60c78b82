/*
 * Forwards a click on the cancel button to StereoscopicFeaturesActivity.cancelEdit, with no logic
 * of its own.
 */
package com.mt.mtxx.beauty;

import android.view.View;

/**
 * “取消”按钮点击监听事件
 */
class StereoscopicClickListener implements View.OnClickListener {
    final StereoscopicFeaturesActivity activity;

    StereoscopicClickListener(StereoscopicFeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelEdit();
    }
}
