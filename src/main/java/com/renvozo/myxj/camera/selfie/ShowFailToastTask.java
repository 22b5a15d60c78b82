/*
 * Shows the capture failure toast; decodeAndProcess posts it to the UI thread because decoding
 * happens on a background thread.
 */
package com.renvozo.myxj.camera.selfie;

import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

class ShowFailToastTask implements Runnable {
    final SelfieCameraFragment owner;

    ShowFailToastTask(SelfieCameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showCenteredToast(owner.getString(R.string.selfie__take_picture_fail));
    }
}
