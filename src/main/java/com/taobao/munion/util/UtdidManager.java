/*
 * Returns one device id that lasts across runs: it is read from private preferences, or made from
 * a random UUID and stored on first use.
 */
package com.taobao.munion.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.munion.common.MunionConfigManager;

import java.util.UUID;

/**
 * The device's unique id for tracking (utdid): made once at random and kept in the preferences.
 */
public class UtdidManager {

	private static final UtdidManager INSTANCE = new UtdidManager();

	public static UtdidManager getInstance() {
		return INSTANCE;
	}

	public synchronized String getUtdid() {
		SharedPreferences prefs = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("munion_utdid", Context.MODE_PRIVATE);
		String utdid = prefs.getString("utdid", null);
		if (utdid == null) {
			// With the dashes removed, a UUID becomes 32 hex characters.
			utdid = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so the next call reads this value instead of making a
			// new one.
			prefs.edit().putString("utdid", utdid).commit();
		}
		return utdid;
	}
}
