/*
 * SwitchItem reports flings and taps here, and SwitchModeView implements it to change mode.
 */
package com.renvozo.myxj.camera.widget;

import android.view.View;

public interface SwitchListener {
	void onPreviousMode(View view);
	void onModeSelected(View view, SwitchModeView.Mode mode);
	void onNextMode(View view);
}
