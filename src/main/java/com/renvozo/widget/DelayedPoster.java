/*
 * Wraps a runnable in message 1000 and sends it to a shared handler about 16 ms later.
 */
package com.renvozo.widget;

import android.os.Handler;
import android.os.Message;

public class DelayedPoster {
	private final static Handler handler = new MessageHandler();

	public static void post(Runnable run) {
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = run;
		handler.sendMessageDelayed(msg, 16L);
	}
}
