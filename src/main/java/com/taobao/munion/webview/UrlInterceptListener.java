/*
 * Callback MunionUrlHandler consults first; returning true stops its own routing.
 */
package com.taobao.munion.webview;

public interface UrlInterceptListener {
	public boolean interceptUrl(String url);
}
