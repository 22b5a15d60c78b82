/*
 * Callback from SlimFaceView to its screen about where the picture now sits.
 */
package com.mt.mtxx.beauty;

/**
 * Reports the height at which the picture of SlimFaceView is now shown, so the screen can decide
 * on its title bar; touchFinish is false while the picture is still being laid out.
 */
public interface SelectionListener {
    void onSelectionChanged(int top, boolean touchFinish);
}
