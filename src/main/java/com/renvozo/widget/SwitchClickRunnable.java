/*
 * Calls performClick on the given SwitchButton each time it runs.
 */
package com.renvozo.widget;

final class SwitchClickRunnable implements Runnable {
	final SwitchButton button;
	
	SwitchClickRunnable(SwitchButton button) {
		this.button = button;
	}
	
	@Override
	public void run() {
		this.button.performClick();
	}
}
