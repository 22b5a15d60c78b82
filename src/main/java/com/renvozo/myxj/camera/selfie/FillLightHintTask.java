/*
 * Shows the fill-light hint toast once per camera side. After showing it, the tip flag for the
 * current side is cleared, so scheduleFillLightHint stops posting it; onCreate sets both flags
 * back to true.
 */
package com.renvozo.myxj.camera.selfie;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

class FillLightHintTask implements Runnable {
    final SelfieCameraFragment owner;

    FillLightHintTask(SelfieCameraFragment owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        // A finishing or detached activity only gets a warning log, and the flag stays set.
        if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
            ToastUtils.showCenteredToast(owner.getString(R.string.common__unlock_the_function_of_fill_light));
            if (owner.isFrontCamera()) {
                SettingPreferences.getInstance().setShowFillLightTipFront(false);
            } else {
                SettingPreferences.getInstance().setShowFillLightTipBack(false);
            }
        } else {
            Debug.warn(">>>activity is finish");
        }
    }
}
