/*
 * Forwards each preview frame's byte buffer straight to the fragment's onPictureData; the Camera
 * argument is not used.
 */
package com.renvozo.camera;

import android.hardware.Camera;

/**
 * Passes every preview frame to the fragment.
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {
    final CameraFragmentBase fragment;

    PreviewFrameCallback(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        fragment.onPictureData(data);
    }
}
