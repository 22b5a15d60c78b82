/*
 * Runs 500 ms after a press message and posts message 3 to the generator's handler, which marks a
 * long press on the handler's thread.
 */
package com.renvozo.blekit.rc;

import android.os.Message;

import java.util.TimerTask;

class PressTimerTask extends TimerTask {

	final RcEventHandler owner;

	PressTimerTask(RcEventHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 3;
		owner.owner.handler.sendMessage(msg);
	}
}
