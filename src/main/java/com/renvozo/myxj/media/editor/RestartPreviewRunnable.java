/*
 * Starts a focus on the UI thread after face detection moves focus state to 3.
 */
package com.renvozo.myxj.media.editor;

class RestartPreviewRunnable implements Runnable {

	final VideoRecordFragment outer;

	RestartPreviewRunnable(VideoRecordFragment fragment) {
		outer = fragment;
	}

	public void run() {
		outer.startFocus(false);
	}
}
