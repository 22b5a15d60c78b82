/*
 * Empties the face overlay on the UI thread; the worker posts it whenever self-movie mode is on.
 */
package com.renvozo.myxj.media.editor;

class UpdateFaceViewRunnable implements Runnable {

	final FaceDetectRunnable outer;

	UpdateFaceViewRunnable(FaceDetectRunnable detectRunnable) {
		outer = detectRunnable;
	}

	public void run() {
		outer.outer.faceView.clearFaces();
	}
}
