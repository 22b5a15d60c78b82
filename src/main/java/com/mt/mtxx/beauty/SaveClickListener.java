/*
 * On save, applies the skin-colour edit and finishes the activity. It then reports one statistics
 * event for the save, plus one event for each of the three sliders that exists, chosen by the
 * range its progress falls in.
 */
package com.mt.mtxx.beauty;

import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.mt.stats.ClickStatistics;

class SaveClickListener
implements View.OnClickListener {
    final ColorOfSkinActivity activity;

    SaveClickListener(ColorOfSkinActivity colorOfSkinActivity) {
        this.activity = colorOfSkinActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.applyAndFinish();
        ClickStatistics.onEvent("021302");
        Debug.log(ColorOfSkinActivity.TAG, ">>>click save id = 021302");
        if (this.activity.whiteningSeekBar != null) {
            int progress = this.activity.whiteningSeekBar.getProgress();
            String event;
            // The ranges are below 20, 20 to 39, 40 to 49, exactly 50, 51 to 60, 61 to 80 and
            // above 80. For example, progress 55 fails the first four tests and picks the fifth
            // event.
            if (progress < 20) {
                event = "021303";
            } else if (progress < 40) {
                event = "021304";
            } else if (progress < 50) {
                event = "021305";
            } else if (progress == 50) {
                event = "021306";
            } else if (progress <= 60) {
                event = "021307";
            } else if (progress <= 80) {
                event = "021308";
            } else {
                event = "021309";
            }
            ClickStatistics.onEvent(event);
            Debug.log(ColorOfSkinActivity.TAG, ">>>click skinEvent id = " + event);
        }
        if (this.activity.colorSeekBar != null) {
            int progress = this.activity.colorSeekBar.getProgress();
            String event;
            // The ranges are below 25, 25 to 49, exactly 50, 51 to 75 and above 75, so progress 30
            // picks the second event.
            if (progress < 25) {
                event = "021310";
            } else if (progress < 50) {
                event = "021311";
            } else if (progress == 50) {
                event = "021312";
            } else if (progress <= 75) {
                event = "021313";
            } else {
                event = "021314";
            }
            ClickStatistics.onEvent(event);
            Debug.log(ColorOfSkinActivity.TAG, ">>>click colorEvent id = " + event);
        }
        if (this.activity.wheatSeekBar != null) {
            // The initial value also stands when progress is above 100, since no branch then
            // matches.
            String event = "021315";
            int progress = this.activity.wheatSeekBar.getProgress();
            // Unlike the other two bars, zero gets its own bucket and the upper bounds are
            // inclusive, so progress 25 picks the second event, not the third.
            if (progress == 0) {
                event = "021315";
            } else if (progress <= 25) {
                event = "021316";
            } else if (progress <= 50) {
                event = "021317";
            } else if (progress <= 75) {
                event = "021318";
            } else if (progress <= 100) {
                event = "021319";
            }
            ClickStatistics.onEvent(event);
        }
    }
}
