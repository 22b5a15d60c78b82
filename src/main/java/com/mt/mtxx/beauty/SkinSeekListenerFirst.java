/*
 * Drives level 1 of the skin-color screen from a seek bar: while dragging it refreshes the value
 * popup, and on release it closes the popup, stores the bar's progress in levels[1] and starts
 * processing.
 */
package com.mt.mtxx.beauty;

import android.widget.SeekBar;

import com.renvozo.library.util.Debug.Debug;

class SkinSeekListenerFirst implements SeekBar.OnSeekBarChangeListener
{
    final ColorOfSkinActivity activity;

    SkinSeekListenerFirst(ColorOfSkinActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Any exception from dismissing the popup is logged and the level is still applied.
        if (activity.popupWindow != null && activity.popupWindow.isShowing())
        {
            try
            {
                activity.popupWindow.dismiss();
            }
            catch (Exception e)
            {
                Debug.logException(e);
            }
        }

        // Written only on release, so processing starts once per drag, not on every step.
        activity.levels[1] = seekBar.getProgress();
        activity.startProcessing();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Runs on every progress change, including changes made in code, to keep the popup showing
        // the value.
        BeautyLayoutUtils.showProgressPopup(activity.popupWindow, activity.sizeText, seekBar);
    }
}
