/*
 * Handles downloads started by the WebView: reports the URL to the host as onOpenDetail when
 * callbacks are on, then asks the fragment to start its download service. Nothing happens once the
 * fragment has no activity, and failures are only printed.
 */
package com.renvozo.ad;

import android.webkit.DownloadListener;

class WebDownloadListener implements DownloadListener {
	final AdWebFragment fragment;

	WebDownloadListener(AdWebFragment context) {
		fragment = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

		if (fragment.getActivity() == null) {
			return;
		}

		try {
			if (fragment.adCallback != null && fragment.callBack) {
				fragment.adCallback.onOpenDetail(fragment.ad, url);
			}

			fragment.startDownloadService(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
