/*
 * On execute, initExtras makes sure a RequestConfig exists. It then adds api, app_key, timestamp
 * and the joined data string, and, for a signed config, a sign over every parameter set so far.
 * The token and the Host header are added after that, so the token is not covered by the sign.
 */
package com.taobao.munion.net;

import com.taobao.munion.common.MunionConfigManager;
import com.umeng.common.ufp.util.g;

import java.util.Map;
import java.util.TreeMap;

/**
 * A call of the munion API (MunionConfigManager.getApiUrl): the API name and app key, a
 * timestamp, the call's own parameters and, for a signed call, a sign over all of them.
 */
public class ApiRequest extends NetRequest {

	protected RequestConfig requestConfig;

	private String apiName;

	private String token;

	/**
	 * The TreeMap keeps data keys sorted, so the same values always give the same data string,
	 * whatever order they were added in.
	 */
	private final Map<String, String> dataParams = new TreeMap<String, String>();

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public void addParam(String key, long value) {
		addParam(key, String.valueOf(value));
	}

	public void addParam(String key, int value) {
		addParam(key, String.valueOf(value));
	}

	/**
	 * Adds a value to the call's data, sent as "data" in the form k1=v1&k2=v2.
	 */
	public void addDataParam(String key, String value) {
		dataParams.put(key, value);
	}

	@Override
	public String getUrl() {
		return MunionConfigManager.getInstance().getApiUrl();
	}

	/**
	 * Sets requestConfig; runs when the call is executed.
	 */
	protected void initConfig() {
		// A config set earlier through setConfig or applyConfig is kept; otherwise the default is
		// signed, with no host.
		if (requestConfig == null) {
			requestConfig = new RequestConfig();
		}
		setConfig(requestConfig);
	}

	public void setConfig(RequestConfig config) {
		requestConfig = config;
	}

	/**
	 * Sets the config and the login token the call carries.
	 */
	public void applyConfig(RequestConfig config, String token) {
		setConfig(config);
		this.token = token;
	}

	/**
	 * Adds the common parameters of an API call.
	 */
	protected void prepareRequest() {
		addParam("api", apiName);
		addParam("app_key", MunionConfigManager.getInstance().getClientId());
		addParam("timestamp", System.currentTimeMillis());
		if (!dataParams.isEmpty()) {
			StringBuilder data = new StringBuilder();
			for (Map.Entry<String, String> entry : dataParams.entrySet()) {
				if (data.length() > 0) {
					data.append('&');
				}
				// Values are joined raw, for example {b=2, a=1} gives "a=1&b=2"; NetRequest
				// URL-encodes the whole string later as one parameter.
				data.append(entry.getKey()).append('=').append(entry.getValue());
			}
			addParam("data", data.toString());
		}
		if (requestConfig.isSigned()) {
			// A sign left over from an earlier execute is removed so it is not included in the new
			// sign's text.
			params.remove("sign");
			StringBuilder text = new StringBuilder();
			// The copy orders keys alphabetically, and each key is written straight before its
			// value with no separator, so api=x and app_key=k give "apixapp_keyk". Null values are
			// skipped, as buildUrl also leaves them out of the URL.
			for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
				if (entry.getValue() != null) {
					text.append(entry.getKey()).append(entry.getValue());
				}
			}
			// The sign is computed from the text above and is added as the last parameter.
			addParam("sign", g.a(text.toString()));
		}
	}

	@Override
	protected void initExtras() {
		initConfig();
		prepareRequest();
		// The token is added after signing, so it is not part of the sign.
		if (token != null) {
			addParam("token", token);
		}
		// A Host header is sent only when the config names a host.
		if (requestConfig.getHost() != null) {
			addHeader("Host", requestConfig.getHost());
		}
	}
}
