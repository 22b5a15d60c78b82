/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.api.share;

/** BaseResponse under its obfuscated name: b = errCode (0 ok, 1 cancel, 2 failed), c = errMsg. */
public class c {
    public int b;
    public String c;
}
