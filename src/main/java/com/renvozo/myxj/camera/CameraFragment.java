/*
 * Thin layer over the effect preview base that answers camera side questions from the shared
 * CameraManager and sets mirroring on the inherited config.
 */
package com.renvozo.myxj.camera;

import com.renvozo.camera.CameraManager;
import com.renvozo.camera.model.CameraConfig;
import com.renvozo.camera.model.CameraModel;
import com.renvozo.camera.preview.BaseEffectPreviewFragment;

/**
 * Effect preview fragment of the selfie camera; adds the camera side and mirror queries its
 * subclass uses.
 */
public abstract class CameraFragment extends BaseEffectPreviewFragment<CameraModel, CameraConfig> {

    /**
     * Asks the CameraManager singleton, so it reports the camera currently open, not a state held
     * by this fragment.
     */
    public boolean isFrontCamera() {
        return CameraManager.getInstance().isFrontCamera();
    }

    public boolean isRearCamera() {
        return !isFrontCamera();
    }

    /**
     * A mirrored config skips onPrepareCapture when a picture is taken.
     */
    public void setMirrorEnabled(boolean enabled) {
        cameraConfig.mirrorEnabled = enabled;
    }
}
