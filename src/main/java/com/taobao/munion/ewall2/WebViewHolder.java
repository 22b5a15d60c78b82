/*
 * Holds one Ewall2WebView reference, fixed at construction.
 */
package com.taobao.munion.ewall2;

public class WebViewHolder {
	
	final Ewall2WebView webView;

	public WebViewHolder(Ewall2WebView webView) {
		this.webView = webView;
	}

}
