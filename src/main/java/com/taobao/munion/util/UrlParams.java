/*
 * Splits a URL into its base and a map of query parameters, reads values decoded and stores new
 * ones encoded. Only pieces with exactly one "=" are kept, so "a=1&b&c=x=y" stores just a. A URL
 * with no "?", or with "?" at index 0, leaves baseUrl null and the map empty.
 */
package com.taobao.munion.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParams {
	String baseUrl;

	Map<String, String> params = new HashMap<String, String>();

	public UrlParams(String url) {
		int i = url.indexOf("?");
		if (i > 0) {
			baseUrl = url.substring(0, i);

			i++;
			String[] s = url.substring(i).split("&");
			if (s != null) {
				for (int j = 0; j < s.length; j++) {
					String[] s2 = s[j].split("=");
					if (s2 != null && s2.length == 2) {
						params.put(s2[0], s2[1]);
					}
				}
			}
		}
	}

	/**
	 * A missing key makes decode fail on null, and the catch turns that into "".
	 */
	public String getParam(String key) {
		String result = params.get(key);
		try {
			result = URLDecoder.decode(result, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * Returns the rebuilt URL in HashMap order with a trailing "&". Parsed values keep their
	 * original encoding.
	 */
	public String putParam(String key, String value) {
		try {
			String tmp = URLEncoder.encode(value, "UTF-8");
			params.put(key, tmp);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuilder b = new StringBuilder().append(baseUrl).append("?");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			b.append(entry.getKey()).append("=").append(entry.getValue())
					.append("&");
		}
		return b.toString();

	}
}
