/*
 * Bridges WebView page events to an optional WebClientListener. Each override lets the framework
 * run its default handling first and then notifies the listener if one is set, so without a
 * listener it behaves as a plain WebViewClient. Subclasses get the activity and the history check
 * for their own loading decisions.
 */
package com.renvozo.camera.net;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.camera.net.core.WebClientListener;

/**
 * WebViewClient that reports page start, finish and error to a WebClientListener.
 */
public class BaseWebClient extends WebViewClient {
	protected final Activity mActivity;
	protected WebClientListener mWebClientListener;

	public BaseWebClient(Activity activity) {
		mActivity = activity;
	}

	/**
	 * May be null, which silences all three notifications.
	 */
	public void setWebClientListener(WebClientListener listener) {
		mWebClientListener = listener;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (mWebClientListener != null) {
			mWebClientListener.onPageStarted();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (mWebClientListener != null) {
			mWebClientListener.onPageLoaded();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (mWebClientListener != null) {
			mWebClientListener.onPageError();
		}
	}

	/**
	 * True when the url is in the view's back/forward history, so it may come from the cache.
	 */
	protected boolean isWebViewHistoryUrl(WebView view, String url) {
		// copyBackForwardList returns a snapshot, and matching uses exact string equality; a null
		// url always gives false.
		WebBackForwardList history = view.copyBackForwardList();
		for (int i = 0; i < history.getSize(); i++) {
			if (url != null && url.equals(history.getItemAtIndex(i).getUrl())) {
				return true;
			}
		}
		return false;
	}
}
