/*
 * A WebView that every constructor sets up the same way: JavaScript on, network images blocked,
 * and one MunionWebViewClient for the whole life of the view.
 */
package com.taobao.munion.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The SDK's web view: scripts on, pictures held back until a page has loaded, and links handled
 * by a MunionWebViewClient, whose handler setUrlFilter sets.
 */
public class MunionWebview extends WebView {

	/**
	 * One client per view; setUrlFilter only swaps its handler, so the client installed in init
	 * stays in place.
	 */
	private final MunionWebViewClient client = new MunionWebViewClient();

	public MunionWebview(Context context) {
		super(context);
		init();
	}

	public MunionWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MunionWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(true);
		setWebViewClient(client);
	}

	/**
	 * Links go to handler first; those it does not take are loaded here.
	 */
	public void setUrlFilter(UrlHandler handler) {
		client.setHandler(handler);
	}

	/**
	 * Overridden only to widen access to public; it just calls the parent.
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
