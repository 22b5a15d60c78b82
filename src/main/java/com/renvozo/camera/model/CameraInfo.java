/*
 * Implemented by users of the camera session. The two select methods let them pick picture and
 * preview sizes from the offered lists; the picture is chosen first, since the preview choice
 * receives it. The remaining methods notify them of the session's lifecycle, frames, focus and
 * errors.
 */
package com.renvozo.camera.model;

import com.renvozo.camera.PreviewSize;

import java.util.ArrayList;

/**
 * Optional hooks a CameraConfig carries into the camera session: size choice and the session's
 * events.
 */
public interface CameraInfo {
    /**
     * May return null to leave the choice to CameraModel.
     */
    PreviewSize selectPictureSize(ArrayList<PreviewSize> sizes);

    /**
     * picture is the picture size already chosen. May return null.
     */
    PreviewSize selectPreviewSize(ArrayList<PreviewSize> sizes, PreviewSize picture);

    void onPictureData(byte[] data);

    void onPairEvent(int first, int second);

    void onStart();

    void onStop();

    void onCameraError();

    void onCameraDone();

    void onStartPreview();

    void onPreviewStarted();

    void onPreviewUpdated();

    void onStopFocusCallbacks();

    void onReleaseCamera();
}
