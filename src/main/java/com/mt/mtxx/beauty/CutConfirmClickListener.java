/*
 * Handles the confirm button of the edit screen by logging click statistics and then handing off
 * to the activity's tutorial-or-save step.
 */
package com.mt.mtxx.beauty;

import android.view.View;

import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

class CutConfirmClickListener implements View.OnClickListener {
    final EditActivity activity;

    CutConfirmClickListener(EditActivity editSecondActivity) {
        this.activity = editSecondActivity;
    }

    @Override
    public void onClick(View v) {
        // Only while the crop tab is checked and its fragment exists, the fragment's stat code is
        // logged; that code tracks the last crop ratio picked, so the event records which ratio
        // was in use.
        if (activity.checkedId == R.id.edit_cut) {
            // 当前为裁剪界面，并且裁剪界面不为空
            if (activity.cutFragment != null) {
                ClickStatistics.recordEvent(activity,
                        activity.cutFragment.getStatCode());
            }
        }
        // The generic confirm event is logged on every click, whichever tab is active.
        ClickStatistics.recordEvent(activity, "020102");
        activity.showTutorialOrSave();
    }
}
