/*
 * Runs after a still capture. Unless the fragment is paused, it restarts the preview first. It
 * then derives the JPEG orientation from the front-camera flag, the auto-mirror setting and the
 * current display rotation, and passes the bytes, orientation and rotation to the fragment.
 */
package com.renvozo.camera;

import android.hardware.Camera;

import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.camera.orientation.ExifUtil;

/**
 * Receives the JPEG of a capture, restarts the preview the capture stopped, and hands the JPEG on
 * with its EXIF orientation and the device rotation.
 */
final class PictureCallback implements Camera.PictureCallback {
    final CameraFragmentBase fragment;

    PictureCallback(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        // A capture that finishes after pause is dropped entirely: the preview is not restarted
        // and nothing is handed on.
        if (fragment.paused) {
            return;
        }
        fragment.restartPreviewInternal();
        int rotation = fragment.getDisplayRotation();
        int exif = ExifUtil.getJpegOrientation(data, CameraManager.getInstance().isFrontCamera(),
                CameraPrefs.isAutoMirror(), rotation);
        fragment.onPreviewFrame(data, exif, rotation);
    }
}
