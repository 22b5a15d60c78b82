/*
 * Resumes the face detection thread when it exists, is not released and is paused;
 * onPreviewStarted posts this 1500 ms after preview starts.
 */
package com.renvozo.myxj.camera.selfie;

class DelayedStartTask implements Runnable {
    final SelfieCameraFragment owner;

    DelayedStartTask(SelfieCameraFragment owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        if (owner.cameraManager != null && !owner.cameraManager.isReleased() && owner.cameraManager.isPaused()) {
            owner.cameraManager.resume();
        }
    }
}
