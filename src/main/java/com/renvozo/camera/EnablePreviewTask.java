/*
 * Posted by scheduleResumePreview; when run, it sets previewStarted, which canTakePicture and
 * isPreviewReady need.
 */
package com.renvozo.camera;

final class EnablePreviewTask implements Runnable {
    final CameraFragmentBase fragment;

    EnablePreviewTask(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.previewStarted = true;
    }
}
