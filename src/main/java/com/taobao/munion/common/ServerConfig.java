/*
 * Environment endpoints and app key, implemented by the daily and release configs.
 */
package com.taobao.munion.common;

public interface ServerConfig {

	public String appKey();

	public String apiUrl();

	public String oauthUrl();

	public String redirectUrl();

}
