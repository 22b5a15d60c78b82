/*
 * Adapts the fragment to OrientationProvider, so the face detection thread reads the current
 * display rotation on each call.
 */
package com.renvozo.myxj.camera.selfie;

import com.renvozo.myxj.camera.face.OrientationProvider;

class RotationProvider implements OrientationProvider {

    private final SelfieCameraFragment owner;

    RotationProvider(SelfieCameraFragment owner) {
        this.owner = owner;
    }


    @Override
    public int getOrientation() {
        return owner.getDisplayRotation();
    }
}
