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
				Intent intent = new Intent("com.renvozo.android.intent.ble.rc_pressed");
				owner.context.sendBroadcast(intent);
				owner.state = owner.STATE_PRESSED;

				if (owner.timer != null) {
					owner.timer.cancel();
				}
				owner.timer = new Timer();
				owner.timer.schedule(new PressTimerTask(this), 500);
				break;
			case 2:
				Intent intent2 = new Intent("com.renvozo.android.intent.ble.rc_released");
				owner.context.sendBroadcast(intent2);
				if (owner.timer != null) {
					owner.timer.cancel();
				}
				owner.state = owner.STATE_IDLE;
				break;
			case 3:
				owner.state = owner.STATE_LONG_PRESSED;
				Intent intent4 = new Intent("com.renvozo.android.intent.ble.rc_long_pressing");
				owner.context.sendBroadcast(intent4);
				break;
		}
		super.handleMessage(msg);
	}

}
