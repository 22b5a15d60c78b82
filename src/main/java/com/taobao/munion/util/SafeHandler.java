/*
 * Handler that gates sending and dispatch on an enabled flag. By default it catches and prints
 * exceptions thrown while handling a message, and it blanks the message's fields after each
 * dispatch.
 */
package com.taobao.munion.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {

	/**
	 * Package-wide switch: when true, exceptions from message handling propagate instead of being
	 * printed.
	 */
	static boolean rethrowErrors = false;

	private boolean enabled = true;

	public SafeHandler() {
		super();
	}

	public SafeHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}

	public void resetMessage(Message message) {
		message.what = 0;
		message.arg1 = 0;
		message.arg2 = 0;
		message.obj = null;
		message.replyTo = null;
		message.setTarget(null);
	}

	@Override
	public void dispatchMessage(Message message) {
		if (enabled) {
			if (rethrowErrors) {
				super.dispatchMessage(message);
			} else {
				try {
					super.dispatchMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			resetMessage(message);
		}
	}

	@Override
	public boolean sendMessageAtTime(Message arg0, long arg1) {
		if (enabled) {
			return super.sendMessageAtTime(arg0, arg1);
		} else {
			return false;
		}
	}

}
