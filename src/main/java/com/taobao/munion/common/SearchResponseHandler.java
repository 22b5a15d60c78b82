/*
 * Receives the network result of a keyword-suggestion lookup and hands it back to its
 * SuggestEditController. On success the JSON is parsed as remote suggestions (not history) and
 * shown without the clear-history footer. On failure the suggestion list is hidden.
 */
package com.taobao.munion.common;

import android.support.v4.app.Fragment;

import com.taobao.munion.model.SuggestItem;
import com.taobao.munion.net.NetError;
import com.taobao.munion.net.NetResponse;
import com.taobao.munion.net.RequestHandler;

import java.util.ArrayList;

public class SearchResponseHandler extends RequestHandler {

	final SuggestEditController controller;

	public SearchResponseHandler(SuggestEditController controller, Fragment context) {
		super(context);
		this.controller = controller;
	}

	@Override
	public void onFailure(int errorCode, NetError stateCode) {
		controller.hideSuggestions();
	}

	@Override
	public void onSuccess(int reqCode, NetResponse data) {
		ArrayList<SuggestItem> suggestions = controller.parseSuggestions(
				data.getJson(), false);
		controller.showSuggestions(suggestions, false);
	}
}
