/*
 * Supplies the ServerConfig values for the daily environment as fixed strings: the app key, the
 * API base, the OAuth authorize base and the redirect.
 */
package com.taobao.munion.common;

public class DailyServerConfig implements ServerConfig {

	@Override
	public String appKey() {
		return "YOUR_DAILY_APP_KEY";
	}

	@Override
	public String apiUrl() {
		return "http://10.232.135.91:18089/api.htm?";
	}


	@Override
	public String oauthUrl() {
		return "https://oauth.staging.example/authorize?response_type=code&";
	}

	@Override
	public String redirectUrl() {
		return "http://www.oauth.net";
	}

}
