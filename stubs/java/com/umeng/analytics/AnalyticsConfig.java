// Stand-in for the Umeng analytics SDK's configuration (com.umeng.analytics.AnalyticsConfig), which
// can't be had here. It only keeps the channel it is given.
package com.umeng.analytics;

public class AnalyticsConfig {
    private static String channel;

    public static void setChannel(String channel) {
        AnalyticsConfig.channel = channel;
    }
}
