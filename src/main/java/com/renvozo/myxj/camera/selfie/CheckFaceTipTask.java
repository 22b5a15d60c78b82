/*
 * Runnable, posted to the UI thread from onFaceData, that calls the owner's showFaceTips.
 */
package com.renvozo.myxj.camera.selfie;

class CheckFaceTipTask implements Runnable {
    final SelfieCameraFragment owner;

    CheckFaceTipTask(SelfieCameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showFaceTips();
    }
}
