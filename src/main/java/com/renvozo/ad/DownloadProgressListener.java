/*
 * Passes download progress callbacks to the thread's DownloadHandler. A null snapshot or a FAILURE
 * state posts message 3; anything else posts message 5 carrying the snapshot.
 */
package com.renvozo.ad;

import android.os.Message;

import com.renvozo.net.ProgressData;
import com.renvozo.net.callback.ProgressListener;

class DownloadProgressListener implements ProgressListener {
	final AdDownloadThread thread;

	DownloadProgressListener(AdDownloadThread thread) {
		this.thread = thread;
	}


	@Override
	public void onProgress(ProgressData progress) {

		Message msg = new Message();
		if (progress == null || progress.state == ProgressData.DownloadState.FAILURE) {
			thread.handler.sendEmptyMessage(3);
		} else {
			msg.what = 5;
			msg.obj = progress;
			thread.handler.sendMessage(msg);
		}
	}
}
