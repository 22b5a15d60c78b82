/*
 * Every constructor ends in init, so JavaScript is enabled whether the view is created in code or
 * inflated from a layout.
 */
package com.renvozo.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the ad pages (AdWebFragment, AdDialog): the pages run script, and AdWebFragment answers
 * them through "javascript:WebviewJsBridge.postMessage(...)".
 */
public class AdWebView extends WebView {

	public AdWebView(Context context) {
		super(context);
		init();
	}

	public AdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AdWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// In the layout editor's preview there is no real WebView to configure, so setup is
		// skipped there.
		if (isInEditMode()) {
			return;
		}
		getSettings().setJavaScriptEnabled(true);
	}
}
