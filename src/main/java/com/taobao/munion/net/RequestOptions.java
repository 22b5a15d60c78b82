/*
 * One flag per request, true until setCacheEnabled(false) is called; no other sending option is
 * kept here.
 */
package com.taobao.munion.net;

/**
 * How a request is sent. Answers may come from the HTTP cache unless that is turned off.
 */
public class RequestOptions {

	private boolean cacheEnabled = true;

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}
}
