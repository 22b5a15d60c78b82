// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which can't be had here.
// Nothing is sent anywhere: open sessions and logged events are only counted in memory.
package com.flurry.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FlurryAgent {
    private static final Map<String, Integer> eventCounts = new HashMap<String, Integer>();
    private static int openSessions;

    public static synchronized void onStartSession(Context context, String apiKey) {
        // apiKey is ignored; Flurry needs it to identify the app.
        openSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    public static void logEvent(String eventId) {
        synchronized (eventCounts) {
            Integer count = eventCounts.get(eventId);
            eventCounts.put(eventId, count == null ? 1 : count + 1);
        }
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        // Parameters are dropped, unlike Flurry.
        logEvent(eventId);
    }
}
