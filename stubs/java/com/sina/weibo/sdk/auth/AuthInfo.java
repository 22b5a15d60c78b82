/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** App key, redirect URL and scope of a Weibo authorization. */
public class AuthInfo {
    /**
     * Keeps none of its arguments, unlike the Weibo SDK's AuthInfo.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
