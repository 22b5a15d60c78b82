/*
 * For message code 1, runs the owner's delayed action on the given looper while holding the
 * owner's lock, and skips it once the owner is released; other codes are ignored.
 */
package com.renvozo.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DelayedActionHandler extends Handler {
	final CameraController owner;

	DelayedActionHandler(CameraController owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				synchronized (owner) {
					if (!owner.released) {
						owner.onDelayedAction();
					}
				}
				break;

			default:
				break;
		}
	}
}
