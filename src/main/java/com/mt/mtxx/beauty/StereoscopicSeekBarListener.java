/*
 * Connects the level slider to the stereoscopic screen. Dragging shows the value popup, and
 * letting go hides it and starts a new pass at the slider's level.
 */
package com.mt.mtxx.beauty;

import android.widget.SeekBar;

/**
 * Level slider of the stereoscopic screen: the effect is applied when the finger leaves it.
 */
class StereoscopicSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final StereoscopicFeaturesActivity activity;

    StereoscopicSeekBarListener(StereoscopicFeaturesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Hidden whether or not a pass follows.
        BeautyLayoutUtils.dismissPopup(activity.popupWindow);
        // Without a face the effect cannot apply.
        if (activity.hasFace)
        {
            activity.level = seekBar.getProgress();
            activity.startProcessing();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only user drags show the popup; setProgress from code does not.
        if (fromUser)
        {
            BeautyLayoutUtils.showProgressPopup(activity.popupWindow, activity.sizeText, seekBar);
        }
    }
}
