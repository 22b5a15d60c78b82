/*
 * WebView set up as a transparent, display-only panel. Content comes from the cache when it is
 * available, scrollbars and long press are off, and every touch is swallowed.
 */
package com.renvozo.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class TransparentWebView extends WebView {
	public TransparentWebView(Context context) {
		super(context);
		configure();
	}

	private void configure() {
		// In the layout editor preview, none of this setup runs.
		if (!isInEditMode()) {
			getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
			setClickable(false);
			setHorizontalScrollBarEnabled(false);
			setVerticalScrollBarEnabled(false);
			setBackgroundColor(Color.TRANSPARENT);
			setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			setLongClickable(false);

			// Returning true consumes each touch event before the WebView handles it, so the page
			// cannot be scrolled or tapped.
			setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
				}

			});
		}
	}
}
