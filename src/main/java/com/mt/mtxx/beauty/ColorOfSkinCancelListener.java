/*
 * Handles the cancel button of the skin colour screen. It sends a statistics event, logs its id,
 * and then calls cancelAndFinish on the activity.
 */
package com.mt.mtxx.beauty;

import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.mt.stats.ClickStatistics;

/**
 * “取消”按钮点击监听事件
 */
class ColorOfSkinCancelListener implements View.OnClickListener {
    final ColorOfSkinActivity activity;

    ColorOfSkinCancelListener(ColorOfSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClickStatistics.onEvent("021301");
        Debug.a(ColorOfSkinActivity.TAG, ">>>click cancel id = 021301");
        activity.cancelAndFinish();
    }
}
