/*
 * Events an ad web page raises for its host activity: loading state, download and detail requests,
 * full-screen custom views and share requests from the page.
 */
package com.renvozo.ad;

import android.view.View;
import android.webkit.WebChromeClient;

public interface AdCallback2 {
	void onLoadingChanged(boolean isLoading);

	void onDownloadRequested(Ad ad, String url);

	void onOpenDetail(Ad ad, String url);

	boolean isCustomViewShowing();

	void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

	void onHideCustomView();

	void onShare(String shareId, String url, String content, String link); 
}
