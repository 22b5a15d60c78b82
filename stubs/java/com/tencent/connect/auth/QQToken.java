/* Stand-in for the Tencent QQ open SDK (not available here): reports QQ as not installed and no session as valid. */
package com.tencent.connect.auth;

/** App id, access token and openid of a QQ session. */
public class QQToken {
    /**
     * Stored but never read here; the QQ SDK's QQToken has getters for them.
     */
    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
