package com.mt.mtxx.beauty;

import android.app.Activity;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.dialog.TaskWithProgress;

class SmartBeautyActivity$4 extends TaskWithProgress
{

    final SmartBeautyActivity activity;

    /**
     * Runs off the UI thread; the thumbnail is made once, only while thumbDrawable is null, before
     * the effect is applied, and the adapter is then told on the UI thread.
     */
    @Override
    public void runTask()
    {
        try
        {
        	activity.processing = true;
			if (activity.thumbDrawable == null) {
				activity.saveThumbnail();
				activity.runOnUiThread(new SmartBeautyActivity$4$1(this));
            }
        Debug.print("IMGFilterActivity", (new StringBuilder()).append("nCurrentimgEffectId = ").append(activity.effectId).toString());
        Debug.print("IMGFilterActivity", (new StringBuilder()).append("nBeautyLevel = ").append(activity.beautyLevel).toString());
        activity.getSelector().procImage(activity.beautyLevel, activity.effectId);
        // The old bitmap is kept so refreshPreview can recycle it after the new one is shown.
        activity.lastBitmap = activity.procImage;
        activity.procImage = activity.getSelector().getShowProcImage();
        activity.runOnUiThread(new SmartBeautyActivity$4$2(this));
        }catch (Exception e)
        {
            Debug.printException(e);
            activity.processing = false;
        }
    }

    SmartBeautyActivity$4(SmartBeautyActivity smartbeautyactivity, Activity activity1)
    {
        super(activity1);
        activity = smartbeautyactivity;
    }
}
