/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c;
import com.sina.weibo.sdk.exception.WeiboException;

/** SsoHandler under its obfuscated name: a(c) = authorize, a(int, int, Intent) = authorizeCallBack. */
public class a {
    public a(Activity activity, a_2 authInfo) {
    }

    /**
     * Always errors here; the Weibo SDK's SsoHandler falls back to web login.
     */
    public void a(c listener) {
        listener.a(new WeiboException("Weibo client is not installed"));
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }
}
