/*
 * Supplies the ServerConfig values for the release environment as fixed strings: the app key, the
 * API base, the OAuth authorize base and the redirect.
 */
package com.taobao.munion.common;

public class ReleaseServerConfig implements ServerConfig {

	@Override
	public String appKey() {
		return "YOUR_APP_KEY";
	}

	@Override
	public String apiUrl() {
		return "http://fav.simba.taobao.com/api.htm?";
	}


	@Override
	public String oauthUrl() {
		return "https://oauth.taobao.com/authorize?response_type=code&view=wap&";
	}

	@Override
	public String redirectUrl() {
		return "http://www.oauth.net";
	}

}
