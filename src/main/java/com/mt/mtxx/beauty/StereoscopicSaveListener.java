/*
 * Forwards a click on the confirm button to StereoscopicFeaturesActivity.confirmEdit, with no
 * logic of its own.
 */
package com.mt.mtxx.beauty;

import android.view.View;

/**
 * “确定”按钮点击监听事件
 */
class StereoscopicSaveListener implements View.OnClickListener {
    final StereoscopicFeaturesActivity activity;

    StereoscopicSaveListener(StereoscopicFeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmEdit();
    }
}
