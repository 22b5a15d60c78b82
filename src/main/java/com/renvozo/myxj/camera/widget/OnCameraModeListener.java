/*
 * SwitchModeView reports finished mode changes here and asks whether switching is locked.
 */
package com.renvozo.myxj.camera.widget;

public interface OnCameraModeListener {
	void onModeChanged(SwitchModeView.Mode currentMode, SwitchModeView.Mode nextMode, int scrollType);
	boolean isModeSwitchLocked();
}
