/*
 * Background loader that appends frames beauty_11 to beauty_48 to the activity's frame animation
 * and adds 40 to animDuration for each frame. It then hands off to the UI thread. initViews has
 * already added frames 1 to 10 before starting it.
 */
package com.mt.mtxx.beauty;

import com.renvozo.library.util.Debug.Debug;

class SmartBeautyActivity$8
    implements Runnable
{

    final SmartBeautyActivity activity;

    @Override
    public void run()
    {
        for(int i = 11; i <= 48; i++)
            try
            {
                // The result step interrupts this thread when it plays early; returning here skips
                // the UI hand-off, so animLoaded stays false.
                if(Thread.currentThread().isInterrupted())
                    return;
                int id = activity.getResources().getIdentifier((new StringBuilder()).append("beauty_").append(i).toString(), "drawable", activity.getPackageName());
                activity.frameAnimation.addFrame(activity.getResources().getDrawable(id), 40);
                activity.animDuration += 40;
            }
            catch(Exception exception)
            {
                Debug.logException("IMGFilterActivity", exception);
                // A missing or failing frame ends the loop, but the frames loaded so far are still
                // handed off.
                break;
            }

        activity.frameAnimation.setOneShot(true);
        activity.runOnUiThread(new SmartBeautyActivity$8$1(this));
    }

    SmartBeautyActivity$8(SmartBeautyActivity smartbeautyactivity)
    {
        super();
        activity = smartbeautyactivity;
    }
}
