/*
 * Sends feedback requests: fetchSuggestData pages through past feedback with a GET, and
 * submitSuggest posts a FeedbackInfo. Both identify the device by the push token stored in
 * PushPrefs. When no token is stored, submitSuggest creates and registers one first.
 */
package com.renvozo.meiyancamera.api;

import android.text.TextUtils;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.bean.Chat;
import com.renvozo.meiyancamera.getuipush.PushPrefs;
import com.renvozo.meiyancamera.oauth.OauthBean;
import com.renvozo.myxj.util.LanguageUtil;
import com.renvozo.myxj.util.RequestParametersUtil;
import com.renvozo.util.app.ApplicationConfigure;

public class SuggestApi extends BaseApi {

	public SuggestApi(OauthBean oauth) {
		super(oauth);
	}

	/**
	 * GET
	 */
	public void fetchSuggestData(float lastId, ApiCallback<Chat> callback) {
		UrlParams httpParams = new UrlParams();
		httpParams.putString("token", PushPrefs.getDeviceToken(MyxjApplication.getApplication()));
		httpParams.putInt("softid", 8);
		httpParams.putInt("pernum", 20);

		// A negative lastId leaves lastid out of the request; otherwise it is sent as a double.
		if (lastId >= 0) {
			httpParams.putDouble("lastid", lastId);
		}
		
		doRequest("https://api.data.renvozo.com/suggest/data", httpParams, "GET", callback);
	}

	/**
	 * POST
	 */
	public void submitSuggest(FeedbackInfo fedbackInfo, ApiCallback<Chat> callback) {
		UrlParams httpParams = new UrlParams();
		String token = PushPrefs.getDeviceToken(MyxjApplication.getApplication());
		// With no stored token, a new one is made from the current time in milliseconds, saved,
		// and registered through requestTokenAdd. It is also sent to requestTokenUpdate against
		// the saved old token, then stored as the old token. These TokenApi calls pass no
		// callback.
		if(TextUtils.isEmpty(token)){
			token = String.valueOf(System.currentTimeMillis());
			PushPrefs.saveDeviceToken(MyxjApplication.getApplication(), token);			
			new TokenApi(new OauthBean()).requestTokenAdd(token, null);
			String oldToken = PushPrefs.getOldToken(MyxjApplication.getApplication());
			if (!TextUtils.isEmpty(oldToken) && !oldToken.equals(token)) {
				if (TextUtils.isEmpty(token) || "null".equals(token)) {
					Debug.logError(logTag, "registerPush cid is empty or ="+token);
					return;
				}
				new  TokenApi(new OauthBean()).requestTokenUpdate(oldToken, token, null);				
			}
			new  TokenApi(new OauthBean()).requestTokenUpdate(oldToken, token, null);
			
			PushPrefs.saveOldToken(MyxjApplication.getApplication(), token);
		}
		httpParams.putString("token", token);
		httpParams.putInt("softid", fedbackInfo.getSoftId());
		httpParams.putString("version", fedbackInfo.getVersion());
		httpParams.putString("device", fedbackInfo.getDevice());
		httpParams.putString("equipment", fedbackInfo.getEquipment());
		httpParams.putString("osversion", fedbackInfo.getOsVersion());
		httpParams.putString("contact", fedbackInfo.getContact());
		httpParams.putString("channel", fedbackInfo.getChannel());
		httpParams.putString("content", fedbackInfo.getContent());
		httpParams.putString("lang", LanguageUtil.getLanguageCode());
		httpParams.putString("log", fedbackInfo.getLog());
		// istest is always sent here: 1 in test builds, 0 otherwise.
		httpParams.putInt("istest", ApplicationConfigure.isForTest ? 1 : 0);
		
		// addSecret runs after every field above is put; doRequest then appends the common
		// parameters on top.
		RequestParametersUtil.addSecret(httpParams);
		
		doRequest("https://api.data.renvozo.com/suggest/submit", httpParams, "POST", callback);
	}
}
