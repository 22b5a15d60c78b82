/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.api;

/** Music of a Weibo message: i = dataUrl, j = dataHdUrl, k = duration. */
public class MusicObject extends BaseMediaObject {
    public String i;
    public String j;
    public int k;
}
