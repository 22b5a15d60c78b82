/*
 * Runs on the thread of the Looper this Handler is bound to; messages with another what, or with a
 * non-Runnable obj, are ignored.
 */
package com.renvozo.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the Runnable that a DelayedPoster message carries in its obj field.
 */
class MessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		// 1000 is the mark DelayedPoster puts on its messages.
		if (msg.what == 1000 && msg.obj instanceof Runnable) {
			((Runnable) msg.obj).run();
		}
	}
}
