// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which can't be had here.
// Nothing is sent anywhere: events are only counted in memory, and the resumed page is remembered.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, Integer> eventCounts = new HashMap<String, Integer>();
    private static Context resumedContext;

    public static void onEvent(Context context, String eventId) {
        synchronized (eventCounts) {
            Integer count = eventCounts.get(eventId);
            eventCounts.put(eventId, count == null ? 1 : count + 1);
        }
    }

    /**
     * Drops the label and counts only the id, unlike Umeng's MobclickAgent, which reports the
     * label with the event.
     */
    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId);
    }

    public static void onResume(Context context) {
        resumedContext = context;
    }

    public static void onPause(Context context) {
        if (resumedContext == context) {
            resumedContext = null;
        }
    }
}
