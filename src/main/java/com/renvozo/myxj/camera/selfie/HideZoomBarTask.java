/*
 * Hides the zoom seek bar; scheduleHideZoom posts it 3 s after the latest zoom change.
 */
package com.renvozo.myxj.camera.selfie;

import android.view.View;

class HideZoomBarTask implements Runnable {

    final SelfieCameraFragment owner;


    HideZoomBarTask(SelfieCameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.zoomSeekBar.setVisibility(View.GONE);
    }
}
