/*
 * Returns true for every key, back included, so key presses cannot close the progress dialog from
 * showProgress.
 */
package com.renvozo.myxj.camera.selfie;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBlocker implements DialogInterface.OnKeyListener {
    final SelfieCameraFragment owner;

    KeyBlocker(SelfieCameraFragment owner) {
        this.owner = owner;
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
