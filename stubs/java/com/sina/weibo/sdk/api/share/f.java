/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.api.share;

/** IWeiboHandler.Response under its obfuscated name: a(c) = onResponse. */
public interface f {
    void a(c response);
}
