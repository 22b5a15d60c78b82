/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/**
 * IWeiboShareAPI under its obfuscated name: c() = registerApp, a() = isWeiboAppInstalled,
 * b() = getWeiboAppSupportAPI, a(Activity, i) = sendRequest, a(Intent, f) = handleWeiboResponse.
 */
public interface g {
    boolean c();

    boolean a();

    int b();

    boolean a(Activity activity, i request);

    boolean a(Intent intent, f handler);
}
