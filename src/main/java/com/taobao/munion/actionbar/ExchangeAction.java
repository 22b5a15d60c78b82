/*
 * Action whose click builds an ExchangeDataService for the stored exchangeKey, sets a layout type
 * and a landing type on it, and passes it with the activity to b.a in the umeng view handler
 * package.
 */
package com.taobao.munion.actionbar;

import android.app.Activity;
import android.view.View;

import com.umeng.newxp.controller.ExchangeDataService;

public class ExchangeAction extends BaseAction {
	protected Activity activity;
	String exchangeKey;

	public ExchangeAction(Activity activity, View view, String exchangeKey) {
		super(view);
		this.activity = activity;
		this.exchangeKey = exchangeKey;
	}

	@Override
	public void onClick(View view) {

		// A new service is built on every click, so nothing carries over from one click to the
		// next.
		ExchangeDataService mExchangeDataService = new ExchangeDataService(
				exchangeKey);
		mExchangeDataService.layoutType = 17;
		mExchangeDataService
				.setLandingType(6);
		com.umeng.newxp.view.handler.b.a(activity, mExchangeDataService, null);
	}
}
