/*
 * Background work for capture modes 0 to 2: decodes the shot, then loads the raw bytes into the
 * camera controller.
 */
package com.renvozo.myxj.camera.selfie;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.myxj.state.IntBoolState;

import de.greenrobot.event.EventBus;

class SaveImageTask implements Runnable {

    final SelfieCameraFragment owner;
    final byte[] bytes;

    SaveImageTask(SelfieCameraFragment owner, byte[] bytes) {
        this.owner = owner;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        if (owner.decodeAndProcess(bytes)) {
            boolean processed = false;
            // Any throwable from loading is logged and reported as false in the sticky state 2
            // event, so listeners get a result after every successful decode.
            try {
                processed = owner.cameraController.loadImageBytes(bytes);
            } catch (Throwable e) {
                Debug.logException(e);
            }
            EventBus.getDefault().postSticky(new IntBoolState(2, processed));
        }
    }
}
