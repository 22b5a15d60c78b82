/*
 * Adapts the QQ SDK listener so that subclasses override only handleJson; a response of any type
 * other than JSONObject, including null, arrives there as null.
 */
package com.renvozo.libmtsns.Tencent.listener;

import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

/**
 * QQ SDK listener whose onComplete hands a JSON answer to handleJson.
 */
public abstract class TencentUiListener implements IUiListener {
	@Override
	public void onComplete(Object response) {
		handleJson(response instanceof JSONObject ? (JSONObject) response : null);
	}

	/**
	 * The JSON answer of the SDK, or null when it gave none.
	 */
	public void handleJson(JSONObject response) {
	}
}
