/*
 * Forwards web view download requests to the activity's download service, accepting at most one
 * request per three-second window.
 */
package com.renvozo.push;

import android.os.Handler;
import android.os.Message;
import android.webkit.DownloadListener;

import com.renvozo.library.util.Debug.Debug;

class WebDownloadListener implements DownloadListener {

	WebDownloadListener(CommonWebviewActivity activity) {
		this.activity = activity;
		downloadStarted = false;
		// The no-argument Handler binds to the looper of the thread that builds this listener.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				downloadStarted = false;
			}
		};
	}

	final CommonWebviewActivity activity;
	boolean downloadStarted;
	Handler handler;

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		Debug.d("ad","onDownloadStart delay="+downloadStarted);
		// A start sets the flag and posts a message delayed 3000 ms whose handler clears it, so
		// any further request inside that window, such as a repeated tap on the link, is ignored.
		if (!downloadStarted) {
			downloadStarted = true;
			activity.startDownloadService(url);
			handler.sendEmptyMessageDelayed(0, 3000);
		}
		
	}
}
