/*
 * Logs the exit click and posts empty message 2 to the activity's handler, which decides what the
 * exit does.
 */
package com.mt.mtxx.beauty;

import android.view.View;

import com.mt.stats.ClickStatistics;

class EditExitClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditExitClickListener(EditActivity editSecondActivity) {
        this.activity = editSecondActivity;
    }

    @Override
    public void onClick(View v) {
        ClickStatistics.recordEvent(activity, "020101");
        activity.handler.sendEmptyMessage(2);
    }
}
