/*
 * Gives PullToRefreshBase the view it wraps: an OverscrollWebView built with this container along
 * with the context and attributes.
 */
package com.taobao.munion.ewall2;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.umeng.newxp.view.widget.pulltorefresh.PullToRefreshBase;

/**
 * The e-wall's pull-to-refresh container; the web view inside it is an OverscrollWebView.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new OverscrollWebView(this, context, attrs);
	}
}
