/*
 * Handles asynchronous errors of the Camera. It logs the error code and posts a FrameMarker on the
 * default EventBus, the same event WorkerThread posts when opening fails, so subscribers handle
 * both alike.
 */
package com.renvozo.camera;

import android.hardware.Camera;

import com.renvozo.camera.data.FrameMarker;
import com.renvozo.library.util.Debug.Debug;

import de.greenrobot.event.EventBus;

/**
 * Reports a camera error (for example the camera service died) like a camera that failed to open.
 */
final class StateCallback implements Camera.ErrorCallback {

    @Override
    public final void onError(int error, Camera camera) {
        Debug.logError("Camera_CameraFragment", "camera error " + error);
        EventBus.getDefault().post(new FrameMarker());
    }
}
