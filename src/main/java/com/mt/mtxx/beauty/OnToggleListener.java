/*
 * Single-method callback receiving an integer type and a boolean state through onToggle.
 */
package com.mt.mtxx.beauty;

public interface OnToggleListener {
    void onToggle(int type, boolean state);
}
