/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.api;

/** Text of a Weibo message: g = text. */
public class TextObject extends BaseMediaObject {
    public String g;
}
