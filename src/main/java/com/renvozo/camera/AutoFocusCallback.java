/*
 * Drops results that arrive while the fragment is paused. Otherwise the timeout runnable is
 * removed first, so it cannot finish this focus a second time. The camera is set IDLE before
 * focusManager hears the result.
 */
package com.renvozo.camera;

import android.hardware.Camera;

/**
 * Receives the autofocus result: cancels the timeout and finishes the focus like FocusResetTask.
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraFragmentBase fragment;

    AutoFocusCallback(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        if (!fragment.paused) {
            fragment.handler.removeCallbacks(fragment.autoFocusTimeout);
            // A capture that waited for focus is retried from here.
            fragment.resetSnapshotState();
            fragment.cameraModel.setCameraState(CameraState.IDLE);
            fragment.focusManager.onAutoFocusComplete(success);
        }
    }
}
