// Stand-in for the listener of the keyboard-aware layout of the Umeng exchange (newxp) SDK
// (com.umeng.newxp.view.widget.KeyboardListenRelativeLayout$IOnKeyboardStateChangedListener, named as the code uses it),
// which can't be had here.
package com.umeng.newxp.view.widget;

public interface KeyboardListenRelativeLayout$IOnKeyboardStateChangedListener {
    /** state: KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW or KEYBOARD_STATE_HIDE. */
    void onKeyboardStateChanged(int state);
}
