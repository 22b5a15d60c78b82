/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.b;

import java.util.UUID;

/** Utility under its obfuscated name: a() = generateGUID. */
public class k {
    public static String a() {
        return UUID.randomUUID().toString();
    }
}
