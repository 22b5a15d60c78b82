/*
 * Success means a status from 200 to 299, so a 3xx counts as a failure. getJson parses the body
 * again on each call and gives null for a null body or one that is not a JSON object.
 */
package com.taobao.munion.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a request: its HTTP status and body.
 */
public class NetResponse {

	private final int statusCode;
	private final String body;

	public NetResponse(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public boolean isSuccess() {
		return statusCode >= 200 && statusCode < 300;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}

	/**
	 * The body as a JSON object; null when it is not one.
	 */
	public JSONObject getJson() {
		try {
			return body == null ? null : new JSONObject(body);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The object under key in the body; null when the body or the key is missing.
	 */
	public JSONObject getJsonObject(String key) {
		JSONObject json = getJson();
		// optJSONObject gives null when the key is missing or its value is not an object.
		return json == null ? null : json.optJSONObject(key);
	}
}
