/*
 * Unpauses face detection; the fragment posts it 1.5 seconds after the preview starts.
 */
package com.renvozo.myxj.media.editor;

class EnableFaceDetectRunnable implements Runnable {

	final VideoRecordFragment outer;

	EnableFaceDetectRunnable(VideoRecordFragment fragment) {
		outer = fragment;
	}

	public void run() {
		outer.faceDetectPaused = false;
	}
}
