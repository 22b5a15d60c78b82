/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.api;

/** Web page of a Weibo message. */
public class WebpageObject extends BaseMediaObject {
}
