/*
 * Posted to the UI thread by the face detection worker to empty the face overlay.
 */
package com.renvozo.myxj.media.editor;

class ClearFaceViewRunnable implements Runnable {

	final FaceDetectRunnable outer;

	ClearFaceViewRunnable(FaceDetectRunnable detectRunnable) {
		outer = detectRunnable;
	}

	public void run() {
		outer.outer.faceView.clearFaces();
	}
}
