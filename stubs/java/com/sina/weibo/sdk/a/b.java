/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.a;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Oauth2AccessToken under its obfuscated name: a() = isSessionValid, c(String) = setRefreshToken. */
public class b extends Oauth2AccessToken {
    public b(String token, String expiresIn) {
        super(token, expiresIn);
    }

    public boolean a() {
        return isSessionValid();
    }

    public void c(String refreshToken) {
        setRefreshToken(refreshToken);
    }
}
