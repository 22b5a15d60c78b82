/*
 * Handles the back button of BeautyMainActivity. It records a click statistic, then either
 * finishes the activity directly or shows an exit confirmation when the engine asks for a
 * back-home tip or returnedFromMeihua is set.
 */
package com.mt.mtxx.beauty;

import android.view.View;

import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;

/**
 * 返回,退出美化界面点击事件
 */
class BeautyBackHomeClickListener implements View.OnClickListener {
    final BeautyMainActivity activity;

    BeautyBackHomeClickListener(BeautyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClickStatistics.recordEvent(activity, "0260");
        boolean needExitConfirm = CosmesisControlHolder.getCosmesisControl().isBackHomeNeedTip() || activity.returnedFromMeihua;
        if (!needExitConfirm) {
            // The main image is released here, on the direct path, before the activity finishes.
            activity.releaseMainImage();
            activity.clearAndFinish();
        } else {
            activity.showExitConfirm();
        }
    }
}
