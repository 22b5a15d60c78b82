/*
 * Posted 200 ms after resetSnapshotState finds a waiting capture; it clears the flag first so the
 * capture isn't scheduled twice, then captures.
 */
package com.renvozo.camera;

final class ResumeCaptureTask implements Runnable {
    final CameraFragmentBase fragment;

    ResumeCaptureTask(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.snapshotInProgress = false;
        fragment.takePictureInternal();
    }
}
