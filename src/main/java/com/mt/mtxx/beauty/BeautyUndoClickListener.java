/*
 * Handles the undo button. It records a click statistic and asks the engine to undo one step. It
 * then redraws the main image and refreshes the enabled state of the undo and redo buttons.
 */
package com.mt.mtxx.beauty;

import android.view.View;

import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;

/**
 * 回退上一步留痕点击事件
 */
class BeautyUndoClickListener implements View.OnClickListener {
    final BeautyMainActivity activity;

    BeautyUndoClickListener(BeautyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClickStatistics.recordEvent(activity, "0262");
        CosmesisControlHolder.getCosmesisControl().undo();
        activity.refreshImage();
        activity.updateUndoRedoButtons();
    }
}
