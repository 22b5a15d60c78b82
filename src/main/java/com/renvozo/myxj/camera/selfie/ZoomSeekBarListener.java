/*
 * Maps zoom seek bar gestures to camera zoom. A touch hides the panel and locks the bar while a
 * capture is not possible, and each progress change sets the zoom and reschedules hiding the bar.
 */
package com.renvozo.myxj.camera.selfie;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.myxj.camera.util.CameraStatistics;
import com.renvozo.myxj.camera.widget.CameraZoomSeekBar;
import com.renvozo.myxj.camera.widget.CameraZoomSeekBarListener;

class ZoomSeekBarListener implements CameraZoomSeekBarListener {
    final SelfieCameraFragment owner;

    ZoomSeekBarListener(SelfieCameraFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onTouchStart(CameraZoomSeekBar seekBar) {
        if (owner.interactionListener != null)
            owner.interactionListener.onPanelHidden();
        owner.zoomDragging = true;
        // The bar is usable only while canCapture holds, that is, while the preview is ready and
        // no capture is running.
        if (!owner.canCapture()) {
            if (owner.zoomSeekBar != null) {
                owner.zoomSeekBar.setCanOpt(false);
            }
        } else {
            if (owner.zoomSeekBar != null) {
                owner.zoomSeekBar.setCanOpt(true);
            }
        }
    }

    @Override
    public void onProgressChanged(CameraZoomSeekBar seekBar, int progress) {
        if (!owner.isZoomSupported() || !owner.canCapture()) {
            return;
        }
        try {
            if (owner.maxZoom == 0) {
                owner.maxZoom = owner.getMaxZoom();
            }
            if (owner.maxZoom != 0) {
                // Progress from 0 to 100 scales linearly to 0 to maxZoom, truncated; progress 50
                // with maxZoom 30 gives 15.
                int zoom = (int) ((progress / 100.0f) * owner.maxZoom);
                Debug.debug(SelfieCameraFragment.TAG, ">>>zoom=" + zoom + " lastZoom = " + owner.lastZoom + " onProgressChanged  max=" + owner.maxZoom);
                // On the model matched by isMx4Device, a computed zoom of 9 is raised to 10.
                if (owner.isMx4Device() && zoom == 9) {
                    zoom = 10;
                }
                // setZoom runs only when the level changes, so small drags within one step do
                // nothing.
                if (zoom != owner.lastZoom) {
                    owner.setZoom(zoom);
                    owner.lastZoom = zoom;
                }
            }
            CameraStatistics.statsData.mCameraZoomValue = String.valueOf(owner.lastZoom);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even after a caught exception, but not after the early return.
        owner.scheduleHideZoom();
    }

    @Override
    public void onTouchStop(CameraZoomSeekBar seekBar) {
        owner.zoomDragging = false;
    }

}
