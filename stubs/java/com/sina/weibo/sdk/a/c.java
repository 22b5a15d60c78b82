/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.a;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** WeiboAuthListener under its obfuscated name: a(Bundle) = onComplete, a() = onCancel, a(e) = onWeiboException. */
public interface c {
    void a(Bundle values);

    void a();

    void a(WeiboException e);
}
