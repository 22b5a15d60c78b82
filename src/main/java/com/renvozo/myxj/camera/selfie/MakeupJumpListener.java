/*
 * Callback that SelfieMakeupFragment calls when the installed makeup app is new enough.
 */
package com.renvozo.myxj.camera.selfie;

public interface MakeupJumpListener {
    void onJumpToMakeup();
}
