/*
 * Relays recorder events to the host activity's callback, skipping each one while the callback is
 * null after detaching. An error other than NORMAL ends recording in the UI and raises the camera
 * permission guide.
 */
package com.renvozo.myxj.media.editor;

import com.renvozo.camera.mediaRecorder.core.MediaRecorderProcess.RecorderError;
import com.renvozo.camera.mediaRecorder.core.RecorderEventListener;
import com.renvozo.makeup.core.Debug;

import java.io.File;

class RecorderCallback implements RecorderEventListener {

	final VideoRecordFragment outer;

	RecorderCallback(VideoRecordFragment fragment) {
		outer = fragment;
	}

	public void onReset() {
		if (outer.listener != null) {
			outer.listener.onRecordStart();
		}
	}

	public void onTime(long time) {
		if (outer.listener != null) {
			outer.listener.onDurationChanged(time);
		}
	}

	public void onStatusCode(int code) {
		if (outer.listener != null) {
			outer.listener.onProgressChanged(code);
		}
	}

	public void onFile(File file) {
		if (outer.listener != null) {
			outer.listener.onFileSaved(file);
		}
	}

	public void onRecorderError(RecorderError error) {
		if (error != RecorderError.NORMAL) {
			// Set before the dialog, so checkPermissionPending repeats the guide until onPause
			// clears the flag.
			outer.needPermissionCheck = true;
			if (outer.listener != null) {
				outer.listener.onRecordingChanged(false);
				outer.listener.onRecordStop();
			}
			outer.showPermissionDialogs();
		}
	}

	public void onResult(boolean success) {
		Debug.w(VideoRecordFragment.TAG, ">>>onMediaRecorderComplete = " + success);
		if (outer.listener != null) {
			outer.listener.onPreviewChanged(success);
		}
	}
}
