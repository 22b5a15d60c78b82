package com.renvozo.widget;

/**
 * Repeats the button's click about once per frame while its repeating flag is set.
 */
final class RepeatClickRunnable implements Runnable {
	final SwitchButton button;
	
	RepeatClickRunnable(SwitchButton button) {
		this.button = button;
	}
	
	// keeps reposting itself while the button stays in repeat mode
	@Override
	public void run() {
		if (this.button.repeating) {
			this.button.repeatClick();
			// Stops reposting as soon as repeating is false.
			DelayedPoster.post(this);
		}
	}
}
