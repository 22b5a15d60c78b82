/*
 * Registers and updates the device's push token with POST requests. requestTokenAdd sends the
 * token with app version, device, OS, language and channel, plus the fields added by
 * RequestParametersUtil.addDeviceInfo. requestTokenUpdate sends the old and new tokens with
 * language, plus the fields from addSecret.
 */
package com.renvozo.meiyancamera.api;

import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.bean.CommonBean;
import com.renvozo.meiyancamera.oauth.OauthBean;
import com.renvozo.myxj.util.LanguageUtil;
import com.renvozo.myxj.util.RequestParametersUtil;
import com.renvozo.util.app.ApplicationConfigure;

public class TokenApi extends BaseApi {

    public TokenApi(OauthBean oauth) {
        super(oauth);
    }

    /**
     * POST
     */
    public void requestTokenAdd(String token, ApiCallback<CommonBean> callback) {
        UrlParams httpParams = new UrlParams();
        httpParams.putString("token", token);
        httpParams.putInt("softid", 8);
        httpParams.putInt("version", ApplicationConfigure.getInstance().getVersionCode());
        httpParams.putString("device", DeviceUtil.getDeviceModel());
        httpParams.putString("osversion", DeviceUtil.getOsVersion());
        httpParams.putString("lang", LanguageUtil.getLanguageCode());
        // istest is sent only in test builds; otherwise the key is absent.
        if (ApplicationConfigure.isForTest) {
            httpParams.putInt("istest", 1);
        }
        httpParams.putString("channel", ApplicationConfigure.getInstance().getChannelId());
        RequestParametersUtil.addDeviceInfo(httpParams);
        doRequest("https://api.data.renvozo.com/index/token_add", httpParams, "POST", callback);
    }

    /**
     * POST
     */
    public void requestTokenUpdate(String old_token, String new_token, ApiCallback<CommonBean> callback) {
        // A null callback, as SuggestApi passes, makes doRequest skip onStartRequest.
        UrlParams httpParams = new UrlParams();
        httpParams.putString("old_token", old_token);
        httpParams.putString("token", new_token);
        // Same softid value, 8, as FeedbackInfo's fixed softId.
        httpParams.putInt("softid", 8);
        httpParams.putString("lang", LanguageUtil.getLanguageCode());
        if (ApplicationConfigure.isForTest) {
            httpParams.putInt("istest", 1);
        }
        RequestParametersUtil.addSecret(httpParams);
        doRequest("https://api.data.renvozo.com/index/token_update", httpParams, "POST", callback);

    }
}
