/*
 * Posted by the fragment's onFocusStart to run 6000 ms later unless onFocusCancel removes it
 * first; if the fragment isn't paused, it ends focusing as a failure.
 */
package com.renvozo.camera;

final class AutoFocusTimeoutTask implements Runnable {
    final CameraFragmentBase fragment;

    AutoFocusTimeoutTask(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!fragment.paused) {
            fragment.resetSnapshotState();
            fragment.cameraModel.setCameraState(CameraState.SNAPSHOT_IN_PROGRESS);
            fragment.focusManager.onAutoFocusComplete(false);
        }
    }
}
