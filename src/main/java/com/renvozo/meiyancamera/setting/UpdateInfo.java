/*
 * Builds an UpdateInfo from the updatedata object of an update-check JSON response; parse is the
 * only way to create one, because the constructor is private.
 */
package com.renvozo.meiyancamera.setting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析检测更新返回的json
 *
 */
public class UpdateInfo {
	public int version = -1;
	public boolean forceUpdate = false;
	public String localPath = null;
	public String savePath = null;
	public String title = null;
	public String subtitle = null;
	public String url = null;
	public String content = null;
	private UpdateInfo() {

	}

	public static UpdateInfo parse(JSONObject json) {
		UpdateInfo info = null;
		try {
			// getJSONObject throws when the key is missing instead of returning null. A missing
			// updatedata therefore ends in the catch, and parse returns null.
			JSONObject updateDataObj = json.getJSONObject("updatedata");
			if (updateDataObj != null) {
				info = new UpdateInfo();
				// version and updatetype are required and throw if absent or not numeric;
				// updatetype 1 sets forceUpdate. The text fields use optString, so a missing one
				// does not fail the parse.
				info.version = updateDataObj.getInt("version");
				info.forceUpdate = updateDataObj.getInt("updatetype") == 1;
				info.title = updateDataObj.optString("title");
				info.subtitle = updateDataObj.optString("subtitle");
				info.content = updateDataObj.optString("content");
				info.url = updateDataObj.optString("url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
}
