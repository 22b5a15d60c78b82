/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.api;

/** WeiboMultiMessage under its obfuscated name: a = text, b = image, c = media. */
public class a {
    public TextObject a;
    public ImageObject b;
    public BaseMediaObject c;
}
