/*
 * Static front for two analytics services: every logEvent and onEvent call first passes report,
 * which drops the event until init has supplied an application and while enabled is false, and
 * optionally logs it. Events passing that gate go to Flurry or Umeng unchanged.
 */
package com.renvozo.library.analytics;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.renvozo.library.util.Debug.Debug;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 统计入口：logEvent 交给 Flurry，onEvent 交给友盟；init 之前的事件不上报。
 */
public class AnalyticsAgent {
    private static final String TAG = "AnalyticsAgent";

    /**
     * Null until init; report treats null as not initialised.
     */
    private static Application application;
    private static boolean showTips;
    private static boolean enabled;
    /**
     * Only ever printed in the debug line; it is not sent with events.
     */
    private static String channel;

    /**
     * @param showTips 为 true 时把每个事件打印到日志，供测试查看
     * @param enabled  为 false 时不上报事件
     */
    public static void init(Application application, boolean showTips, boolean enabled) {
        AnalyticsAgent.application = application;
        AnalyticsAgent.showTips = showTips;
        AnalyticsAgent.enabled = enabled;
    }

    public static void setChannel(String channel) {
        AnalyticsAgent.channel = channel;
    }

    public static void logEvent(String eventId) {
        if (report(eventId, null)) {
            FlurryAgent.logEvent(eventId);
        }
    }

    public static void logEvent(String eventId, Map<String, String> params) {
        if (report(eventId, params)) {
            FlurryAgent.logEvent(eventId, params);
        }
    }

    public static void onEvent(String eventId) {
        if (report(eventId, null)) {
            // Umeng needs the application as context, which report has already checked is
            // non-null.
            MobclickAgent.onEvent(application, eventId);
        }
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        if (report(eventId, params)) {
            MobclickAgent.onEvent(application, eventId, params);
        }
    }

    private static boolean report(String eventId, Map<String, String> params) {
        if (application == null || !enabled) {
            return false;
        }
        if (showTips) {
            // With channel c, event e and params {k=v}, the line reads channel=c event=e {k=v}.
            Debug.d(TAG, "channel=" + channel + " event=" + eventId + (params == null ? "" : " " + params));
        }
        return true;
    }
}
