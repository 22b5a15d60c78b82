/*
 * Relays seek bar events to its ColorOfSkinActivity: while dragging it shows a popup whose value
 * is shifted so the midpoint reads zero, and on release it hides the popup, stores the progress
 * and starts processing.
 */
package com.mt.mtxx.beauty;

import android.widget.SeekBar;

import com.renvozo.library.util.Debug.Debug;

class ColorOfSkinSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ColorOfSkinActivity activity;

    ColorOfSkinSeekListener(ColorOfSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BeautyLayoutUtils.showProgressPopup(this.activity.popupWindow, this.activity.sizeText, seekBar);
        if (this.activity.sizeText != null) {
            // Progress 50 shows as 0, and 30 shows as -20.
            String text = String.valueOf(seekBar.getProgress() - 50);
            this.activity.sizeText.setText(text);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
            try {
                this.activity.popupWindow.dismiss();
            } catch (Exception e) {
                Debug.logException(e);
            }
        }
        // The raw progress is stored without the -50 shift, and only on release, so processing
        // starts once per drag.
        this.activity.levels[2] = seekBar.getProgress();
        this.activity.startProcessing();
    }
}
