/*
 * Skip button handler: tells the fragment's host activity to continue at once, passing timeout 0,
 * action -1 and no URL.
 */
package com.renvozo.meiyancamera;

import android.view.View;

class SkipClickListener implements View.OnClickListener {

	private final AdDisplayListener owner;

	SkipClickListener(AdDisplayListener adDisplayListener) {
		owner = adDisplayListener;
	}

	@Override
	public void onClick(View v) {
		// 跳过广告
		if (owner.owner.listener != null) {
			owner.owner.listener.onStartupResult(0, -1, null);
		}
	}
}
