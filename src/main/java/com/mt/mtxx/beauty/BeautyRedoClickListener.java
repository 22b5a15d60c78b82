/*
 * Handles the redo button. It records a click statistic and asks the engine to redo one step. It
 * then redraws the main image and refreshes the enabled state of the undo and redo buttons.
 */
package com.mt.mtxx.beauty;

import android.view.View;

import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;

/**
 * 重做下一步留痕点击事件
 */
class BeautyRedoClickListener implements View.OnClickListener {
    final BeautyMainActivity activity;

    BeautyRedoClickListener(BeautyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClickStatistics.recordEvent(activity, "0263");
        CosmesisControlHolder.getCosmesisControl().redo();
        activity.refreshImage();
        activity.updateUndoRedoButtons();
    }
}
