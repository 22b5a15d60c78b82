/*
 * Turns press events into broadcasts on the handler's thread. Message 1 broadcasts a press and
 * arms a 500 ms timer, and message 2 broadcasts a release and cancels that timer. Message 3,
 * posted by the timer, switches the generator to long-pressed and broadcasts a long press.
 */
package com.renvozo.blekit.rc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;

class RcEventHandler extends Handler {

	final RcIntentGenerator owner;

	RcEventHandler(RcIntentGenerator owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				Intent pressedIntent = new Intent("com.renvozo.android.intent.ble.rc_pressed");
				owner.context.sendBroadcast(pressedIntent);
				owner.state = owner.STATE_PRESSED;

				// A new press cancels any pending timer, so only the latest press can become a
				// long press.
				if (owner.timer != null) {
					owner.timer.cancel();
				}
				owner.timer = new Timer();
				owner.timer.schedule(new PressTimerTask(this), 500);
				break;
			case 2:
				Intent releasedIntent = new Intent("com.renvozo.android.intent.ble.rc_released");
				owner.context.sendBroadcast(releasedIntent);
				if (owner.timer != null) {
					owner.timer.cancel();
				}
				owner.state = owner.STATE_IDLE;
				break;
			case 3:
				owner.state = owner.STATE_LONG_PRESSED;
				Intent longPressIntent = new Intent("com.renvozo.android.intent.ble.rc_long_pressing");
				owner.context.sendBroadcast(longPressIntent);
				break;
		}
		super.handleMessage(msg);
	}

}
