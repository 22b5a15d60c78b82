/* Stand-in for the Tencent QQ open SDK (not available here): reports QQ as not installed and no session as valid. */
package com.tencent.connect.auth;

/** App id, access token and openid of a QQ session. */
public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;
    private long expireTime;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        try {
            expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            expireTime = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
