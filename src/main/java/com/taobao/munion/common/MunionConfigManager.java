/*
 * A process-wide singleton that picks one ServerConfig when it is built and serves that config's
 * API URL, app key, OAuth URL and redirect URL. It also keeps the application context, which stays
 * null until init runs. It holds the pending sync parameters, which ExchangeRequest merges into
 * every request it executes.
 */
package com.taobao.munion.common;

import android.content.Context;

import com.taobao.munion.util.ResourceUtil;

import java.util.Map;

/**
 * Holds the SDK's context and its server settings. The environment is PRODUCT, so every request goes
 * to ReleaseServerConfig; DailyServerConfig belongs to the TEST environment only.
 */
public class MunionConfigManager {

	public enum AppEnvironment {
		TEST, PRODUCT
	}

	private static final MunionConfigManager INSTANCE = new MunionConfigManager();

	private final AppEnvironment environment = AppEnvironment.PRODUCT;

	/**
	 * environment is declared and set before this field, so the test sees its value; the server
	 * choice is fixed for the life of the singleton.
	 */
	private final ServerConfig serverConfig = environment == AppEnvironment.TEST ? new DailyServerConfig()
			: new ReleaseServerConfig();

	private Context context;

	private Map<String, String> syncParams;

	public static MunionConfigManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// The application context is kept rather than the given one, so this singleton never holds
		// an activity; ResourceUtil is given the same context.
		this.context = context.getApplicationContext();
		ResourceUtil.init(this.context);
	}

	public Context getContext() {
		return context;
	}

	public AppEnvironment getEnvironment() {
		return environment;
	}

	public String getApiUrl() {
		return serverConfig.apiUrl();
	}

	public String getClientId() {
		return serverConfig.appKey();
	}

	public String getAuthorizeUrl() {
		return serverConfig.oauthUrl();
	}

	public String getRedirectUrl() {
		return serverConfig.redirectUrl();
	}

	/**
	 * Parameters the next favourites sync sends; null when there is nothing to sync.
	 */
	public void setSyncParams(Map<String, String> params) {
		syncParams = params;
	}

	public Map<String, String> getSyncParams() {
		return syncParams;
	}
}
