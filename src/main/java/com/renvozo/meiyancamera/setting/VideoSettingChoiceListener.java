/*
 * Applies a choice from the video quality picker. It closes the dialog if it is showing, stores a
 * preview preference, and updates the activity's label and qualityIndex.
 */
package com.renvozo.meiyancamera.setting;

import com.renvozo.myxj.media.editor.adapter.CameraVideoPrefs;
import com.renvozo.widget.OnSizeSelectedListener;

class VideoSettingChoiceListener implements OnSizeSelectedListener {

    final VideoSettingActivity activity;

    VideoSettingChoiceListener(VideoSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSelected(int which) {
        if(activity.qualityDialog!=null&&activity.qualityDialog.isShowing()){
            activity.qualityDialog.dismiss();
        }
        // Choice 0 stores 2 and choice 1 stores 1. Any other index leaves the preference unchanged
        // but still updates the label and the index.
        if (which == 0){
            CameraVideoPrefs.setVideoChoosePreview(2);
        }else if (which == 1){
            CameraVideoPrefs.setVideoChoosePreview(1);
        }
        // which must be a valid index into qualityOptions.
        activity.qualityTextView.setText(activity.qualityOptions[which]);
        activity.qualityIndex = which;
    }
}
