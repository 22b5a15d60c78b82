/*
 * Background task started by cancelEffect. It cancels the selector's work, then closes the
 * activity on the UI thread through SmartBeautyActivity$6$1, without pushing any image to the
 * engine.
 */
package com.mt.mtxx.beauty;

import android.app.Activity;

import com.renvozo.widget.dialog.TaskWithProgress;

class SmartBeautyActivity$6 extends TaskWithProgress
{

    final SmartBeautyActivity activity;

    @Override
    public void runTask()
    {
        activity.getSelector().cancel();
        activity.runOnUiThread(new SmartBeautyActivity$6$1(this));
    }

    SmartBeautyActivity$6(SmartBeautyActivity smartbeautyactivity, Activity activity1)
    {
        super(activity1);
        activity = smartbeautyactivity;
    }
}
