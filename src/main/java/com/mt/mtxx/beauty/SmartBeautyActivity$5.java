/*
 * Background task started by applyEffect. It records a click event whose id is the selected item's
 * statisticsId shifted by the beauty level, commits the selector's result, pushes the image on the
 * shared cosmesis control, and then closes the activity on the UI thread. An exception is only
 * logged, so the activity then stays open.
 */
package com.mt.mtxx.beauty;

import android.app.Activity;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.mt.stats.ClickStatistics;
import com.mt.mtxx.engine.CosmesisControlHolder;

class SmartBeautyActivity$5 extends TaskWithProgress
{

    final SmartBeautyActivity activity;

    @Override
    public void runTask()
    {
        try
        {
            String statisticsId = String.valueOf(activity.adapter.getItem(activity.selectedIndex).statisticsId);
            // Level 1 keeps the base id, level 2 adds 1 and level 3 adds 2; for example,
            // statisticsId 40 at level 3 gives 42.
            if(activity.beautyLevel == 3)
                statisticsId = String.valueOf(2 + activity.adapter.getItem(activity.selectedIndex).statisticsId);
            else
            if(activity.beautyLevel == 2)
                statisticsId = String.valueOf(1 + activity.adapter.getItem(activity.selectedIndex).statisticsId);
            Debug.d("IMGFilterActivity", (new StringBuilder()).append("MTMobclickEvent statisticsId = ").append(statisticsId).toString());
            // A leading "0" is prepended, so 42 is recorded as "042".
            ClickStatistics.recordEvent(BaseApplication.getApplication(), (new StringBuilder()).append("0").append(statisticsId).toString());
            activity.getSelector().ok();
            CosmesisControlHolder.getCosmesisControl().pushImage();
            activity.runOnUiThread(new SmartBeautyActivity$5$1(this));
        }
        catch(Exception exception)
        {
            Debug.printException(exception);
        }
    }

    SmartBeautyActivity$5(SmartBeautyActivity smartbeautyactivity, Activity activity1)
    {
        super(activity1);
        activity = smartbeautyactivity;
    }
}
