/*
 * Runs openCamera with the fragment's cameraId. Unless the thread is interrupted meanwhile, it
 * then posts a preview-start check to the fragment's handler and calls scheduleResumePreview from
 * this thread. An interrupt after opening leaves the camera open but skips both steps.
 */
package com.renvozo.camera;

import com.renvozo.camera.data.FrameMarker;
import com.renvozo.library.util.Debug.Debug;

import de.greenrobot.event.EventBus;

/**
 * Opens the camera off the UI thread on each resume. A failure is posted as a FrameMarker, like
 * other camera failures.
 */
final class WorkerThread extends Thread {
    final CameraFragmentBase fragment;

    WorkerThread(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            // Catching Exception means any failure of openCamera ends the thread after the failure
            // event, without touching the preview.
            fragment.cameraModel.openCamera(fragment.cameraId);
        } catch (Exception exception) {
            Debug.logError("Camera_CameraFragment", exception);
            EventBus.getDefault().post(new FrameMarker());
            return;
        }

        if (isInterrupted()) {
            return;
        }

        // A surface that arrived before the camera was open could not start the preview; it is
        // started here, on the UI thread.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because the fragment may have paused, lost its
                // surface or started the preview between posting and running.
                if (!fragment.paused
                        && (fragment.surfaceHolder != null || fragment.surfaceTexture != null)
                        && fragment.cameraModel.getCameraState() == CameraState.PREVIEW_STOPPED) {
                    fragment.startPreviewInternal();
                }
            }
        });
        fragment.scheduleResumePreview();
    }
}
