/*
 * Builds the network request for keyword suggestions. Both its parameters and its URL depend on
 * the controller's wallType, and only ewall sets either. Caching is switched off, so repeated
 * keywords are not answered from a cached result.
 */
package com.taobao.munion.common;

import com.taobao.munion.net.NetRequest;
import com.taobao.munion.net.RequestOptions;

public class SuggestEditController$SearchRequest extends NetRequest {

	final SuggestEditController controller;

	public SuggestEditController$SearchRequest(SuggestEditController controller, String keyword) {
		this.controller = controller;
		// Wall types other than ewall add no parameters at all.
		switch(controller.wallType) {
		case ewall:
			addParam("code", "utf-8");
			addParam("extras", "1");
			addParam("q", keyword);
			break;
		}
	}

	@Override
	protected void initOptions() {
		options = new RequestOptions();
		options.setCacheEnabled(false);
		setOptions(options);
	}

	@Override
	protected void initExtras() {

	}

	@Override
	public String getUrl() {
		String uriString = null;
		switch(controller.wallType) {
		case ewall:
			uriString = "http://suggest.taobao.com/sug?";
			break;
		case app:
			break;
		case tuan:
			break;
		}
		return uriString;
	}

}
