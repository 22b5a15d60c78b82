/*
 * Finishes the focus cycle: message 1, sent three seconds after a focus ends, moves focus state 4
 * to 5, which stops face detection.
 */
package com.renvozo.myxj.media.editor;

import android.os.Handler;
import android.os.Message;

import com.renvozo.myxj.media.editor.adapter.FocusStateHelper;

class DelayedMessageHandler extends Handler {

	final VideoRecordFragment outer;

	DelayedMessageHandler(VideoRecordFragment fragment) {
		super();
		outer = fragment;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (FocusStateHelper.getFocusState() == 4) {
				FocusStateHelper.setFocusState(5);
			}
		default:
			return;
		}
	}
}
