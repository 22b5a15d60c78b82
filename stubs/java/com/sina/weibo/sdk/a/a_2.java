/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.a;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/** AuthInfo under its obfuscated name. */
public class a_2 extends AuthInfo {
    public a_2(Context context, String appKey, String redirectUrl, String scope) {
        super(context, appKey, redirectUrl, scope);
    }
}
