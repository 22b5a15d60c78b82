/*
 * Callback with a single no-argument method for a camera action.
 */
package com.renvozo.myxj.camera.widget;

public interface OnCameraActionListener {
	void onAction();
}
