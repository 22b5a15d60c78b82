/*
 * Public, mutable session fields that the encoders read; update copies only those bundle keys that
 * are present and leaves the other fields as they were.
 */
package com.taobao.munion.tracking.model;

import android.os.Bundle;

/**
 * What the encoders report about the session: screen size, the user's device id and nick, and
 * so on. update takes the values of a bundle that has them ("view_width", "view_height",
 * "utdid", "nick").
 */
public class SessionInfo {

	public String appKey;
	public String channel;
	public String userKey;
	public String eventName;
	public int screenWidth;
	public int screenHeight;
	public int scale;
	public float density;
	public double latitude;
	public double longitude;

	/**
	 * The keys map as written: utdid goes to userKey and nick goes to eventName. The lock covers
	 * update only, not direct reads of the fields.
	 */
	public synchronized void update(Bundle data) {
		if (data.containsKey("view_width")) {
			screenWidth = data.getInt("view_width");
		}
		if (data.containsKey("view_height")) {
			screenHeight = data.getInt("view_height");
		}
		if (data.containsKey("utdid")) {
			userKey = data.getString("utdid");
		}
		if (data.containsKey("nick")) {
			eventName = data.getString("nick");
		}
	}
}
