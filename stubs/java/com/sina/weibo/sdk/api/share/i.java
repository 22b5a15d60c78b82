/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.api.share;

/** SendMultiMessageToWeiboRequest under its obfuscated name: a = transaction, b = message. */
public class i {
    public String a;
    public com.sina.weibo.sdk.api.a b;
}
