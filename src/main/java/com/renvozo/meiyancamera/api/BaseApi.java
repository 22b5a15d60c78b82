/*
 * Base for the API classes: it gathers token, language, app version and device values when built.
 * Every request goes through doRequest, which adds those common parameters and hands the URL,
 * parameters and callback to the shared HttpEngine. GET requests carry parameters in the query
 * string; any other method sends them as a map.
 */
package com.renvozo.meiyancamera.api;

import android.text.TextUtils;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.oauth.OauthBean;
import com.renvozo.myxj.util.LanguageUtil;
import com.renvozo.net.HttpEngine;
import com.renvozo.secret.MtSecret;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.app.ApplicationConfigure;

import java.util.HashMap;

/**
 * API基类
 */
public abstract  class BaseApi {
	
	/**
	 * Holds ApplicationConfigure's API base URL, read once when the class loads.
	 */
	public static final String appKey = ApplicationConfigure.getInstance().getApiBaseUrl();
    protected static String clientId;
	static  {
		clientId ="10101011011101110110101011111100111011101010111111000110000001000100100011011010001000110000011011111000111001000001001011011111";
	}
	protected static String clientSecret;
	static  {
		clientSecret = "010110100100111101111001101111101101011001110010001010100000000100101101101110010101100001100110010100101101001010010011110110011000100111110010000011010100010011110000010110100101100011010010";
	}
	
	static {
		// Static blocks run in source order, so this runs after both literal assignments above.
		// From here on, clientId and clientSecret hold MtSecret.encode's output rather than the
		// literals.
		clientId = MtSecret.encode(clientId,false);
		clientSecret = MtSecret.encode(clientSecret,false);
	}
	
	public static  String logTag = "WheecamAPI";

	protected OauthBean oauth;
	protected String accessToken;
	protected String language;
	private String deviceId;
	protected final int version;
	protected String channel;
	protected String model;
	protected String osVersion;
	
	public BaseApi(final OauthBean oauth) {
		this.oauth = oauth;
		if (oauth != null) {
			accessToken = oauth.getAccess_token();
		}
		language = LanguageUtil.getLanguageCode();
		version = AppUtils.getVersionCode();
		deviceId = DeviceUtil.getDeviceId();
		model = DeviceUtil.getDeviceModel();
		osVersion = DeviceUtil.getOsVersion();
	}
	
	private HttpEngine getNetClient() {
		return HttpEngine.getInstance(MyxjApplication.getApplication());
	}
	
	/**
	 * Returns the last two path segments with a leading slash, used only as a log tag:
	 * ".../suggest/data" gives "/suggest/data". With one slash ("a/b") or none, a substring call
	 * throws; the exception is caught and "" is returned.
	 */
	private String extractPathTail(String path) {
		try {
			if (!TextUtils.isEmpty(path)) {
				return path.substring(
						path.substring(0, path.lastIndexOf("/")).lastIndexOf("/"), path.length());
			}
		} catch (Exception e) {
			Debug.logException(e);
		}
		return "";
	}

	protected void appendCommonParams(UrlParams params) {
		// access_token and lang are put whenever this object has them, without checking the
		// caller's params. The keys below are added only when the caller has not set them, and
		// version only when it is positive.
		if (!TextUtils.isEmpty(accessToken)) {
			params.putString("access_token", accessToken);
		}
		if (!TextUtils.isEmpty(language)) {
			params.putString("lang", language);
		}
		if (params.getValueByKey("client_id") == null && clientId != null) {
			params.putString("client_id", clientId);
		}
		if (params.getValueByKey("device_id") == null && deviceId != null) {
			params.putString("device_id", deviceId);
		}
		if (params.getValueByKey("version") == null && version > 0) {
			params.putInt("version", version);
		}
		if (params.getValueByKey("channel") == null && channel != null) {
			params.putString("channel", channel);
		}
		if (params.getValueByKey("model") == null && model != null) {
			params.putString("model", model);
		}
	}
	
	protected void doRequest(final String url, UrlParams params,
			final String method, final ApiCallback callback) {
		
		// With null params no common parameters are sent at all, and a GET URL gets no "?".
		if (params != null) {
			appendCommonParams(params);
		}
		if (callback != null) {
			callback.onStartRequest(extractPathTail(url));
		}
		if ("GET".equals(method)) {
			String u = url;
			if (params != null) {
				u += "?" + params.toUrlString();
			}
			getNetClient().request(u, null, null, callback);	
		} else {
			HashMap<String, Object> m = null;
			if (params != null) {
				m = params.toMap();
			}
			getNetClient().request(url, m, null, callback);
		}
	}
}
