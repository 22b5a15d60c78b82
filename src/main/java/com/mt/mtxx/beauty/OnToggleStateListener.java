/*
 * Single-method callback receiving an integer type and a boolean state through onToggleState.
 */
package com.mt.mtxx.beauty;

public interface OnToggleStateListener {
    void onToggleState(int type, boolean state);
}
