package com.taobao.munion.common;

import android.os.Build;

import com.taobao.munion.util.Logger;

public class WebpUrlHelper {

	// below API 14 the url is returned unchanged; from API 14 on only CDN images get a webp url
	public static String toWebpUrl(String picUrl) {
		String webpUrl = picUrl;
		if (Build.VERSION.SDK_INT >= 14) {
			if (picUrl.contains("taobaocdn")) {
				webpUrl = picUrl + "_.webp";
			} else {
				webpUrl = picUrl;
			}
		}
		Logger.debug("webpUrl = " + webpUrl);
		return webpUrl;
	}

}
