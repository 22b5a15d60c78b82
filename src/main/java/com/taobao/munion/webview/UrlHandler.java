/*
 * Contract for deciding whether a WebView link was handled.
 */
package com.taobao.munion.webview;

public abstract class UrlHandler {
	public abstract boolean handleUrl(String url);
}
