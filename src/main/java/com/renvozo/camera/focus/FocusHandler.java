/*
 * Calls the manager's cancelAutoFocus when message 0 arrives, and binds to the looper of the
 * thread that constructs it.
 */
package com.renvozo.camera.focus;

import android.os.Handler;
import android.os.Message;

final class FocusHandler extends Handler {
	final FocusManager manager;

	FocusHandler(FocusManager focusManager) {
		manager = focusManager;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				manager.cancelAutoFocus();
				break;

			default:
				break;
		}
	}
}
