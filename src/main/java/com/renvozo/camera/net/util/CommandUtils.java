package com.renvozo.camera.net.util;

import android.text.TextUtils;

/**
 * <p>协议类型
 */
public abstract class CommandUtils {

	/** command 而非  http */
	public static boolean isCommandUrl(String url) {
		return !TextUtils.isEmpty(url) && url.startsWith("mtcommand://");
	}


}
