/*
 * Posted 1 s after startFocus when autofocus is unsupported; it clears touch focus, fires any
 * pending capture through resetSnapshotState, sets IDLE and reports focus failure.
 */
package com.renvozo.camera;

final class FocusResetTask implements Runnable {
    final CameraFragmentBase fragment;

    FocusResetTask(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.focusManager.resetTouchFocus();
        fragment.resetSnapshotState();
        fragment.cameraModel.setCameraState(CameraState.IDLE);
        fragment.focusManager.onAutoFocusComplete(false);
    }
}
