/*
 * Callbacks PushManager2 invokes from its background check thread with push, update, share and raw
 * response results.
 */
package com.renvozo.push;

import org.json.JSONObject;

public interface PushListener {
	void onPushData(PushData data);
	void onPushNone();
	void onUpdateAvailable(PushData data);
	void onForceUpdate(PushData data);
	void onShareData(JSONObject shareData);
	void onPushResponse(String jsonString);
}
