/*
 * Runnable that closes the fragment's progress dialog; onPause posts it with a 200 ms delay.
 */
package com.renvozo.myxj.camera.selfie;

class DismissProgressTask implements Runnable {

    final SelfieCameraFragment owner;

    DismissProgressTask(SelfieCameraFragment owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.dismissProgress();
    }
}
