/*
 * Parameters are turned into strings with String.valueOf; a null value stays null and is left out
 * of the URL. On execute, the pending sync parameters from MunionConfigManager are merged in.
 */
package com.taobao.munion.net;

import com.taobao.munion.common.MunionConfigManager;

import java.util.Map;

/**
 * A request to the munion server (MunionConfigManager.getApiUrl) from the exchange side: its
 * parameters, plus the pending favourites sync parameters, if any.
 */
public class ExchangeRequest extends NetRequest {

	public void putParam(String key, Object value) {
		addParam(key, value == null ? null : String.valueOf(value));
	}

	@Override
	public String getUrl() {
		return MunionConfigManager.getInstance().getApiUrl();
	}

	/**
	 * Adds the pending favourites sync parameters; runs when the request is executed.
	 */
	protected void onPrepare() {
		Map<String, String> syncParams = MunionConfigManager.getInstance().getSyncParams();
		if (syncParams != null) {
			// putAll replaces values under the same key, so sync parameters win over any put
			// earlier.
			params.putAll(syncParams);
		}
	}

	@Override
	protected void initExtras() {
		onPrepare();
	}
}
