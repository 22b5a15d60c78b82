/*
 * Builds a URL-encoded query string for a page action from session fields and the view tracker's
 * stats and counts. encode sets stats, pageIndex and clickCount from listener 1 before the helpers
 * run. Action 1 resets the shared page start time and writes only the header fields; other actions
 * also add a checksum, device fields and metrics.
 */
package com.taobao.munion.tracking.model;

import android.content.Context;
import android.os.Bundle;

import com.taobao.munion.tracking.TrackingHub;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlStatsEncoder {

    private static int protocolVersion = 1;
    /**
     * Static, so every instance reports the start time set by the latest action 1, or 0 if none
     * has happened in this process.
     */
    private static long pageStartTime;

    private int screenWidth;
    private int screenHeight;
    private int scale;
    private float density;
    private TouchStats stats;
    private int pageIndex;
    private int clickCount;

    public String channel;
    public String appKey;

    private UrlStatsEncoder(Bundle data) {
        SessionInfo session = TrackingHub.getInstance().getSession();
        if (session != null) {
            appKey = session.appKey;
            channel = session.channel;
            screenWidth = session.screenWidth;
            screenHeight = session.screenHeight;
            scale = session.scale;
            density = session.density;
        }
    }

    public static UrlStatsEncoder create(Bundle data) {
        return new UrlStatsEncoder(data);
    }

    private int computeChecksum(long time) {
        int bs = 0;

        if (channel != null && channel.length() > 0) {
            if (stats != null) {
                long d = stats.duration > 0 ? stats.duration : 0;
                int c = stats.moveCount > 0 ? stats.moveCount : 0;
                // Follows EventEncoder's checksum but is keyed on channel and the current time in
                // seconds. Example: channel ab, duration 2, time 1000 and moveCount 1 give 1002 %
                // 9 = 3 and indices 0, 1, 0, so 97 + 98 + 97 = 292.
                long equ = (d + time) % 9;

                for (int i = 0; i < equ; i++) {
                    int t = (int)(i * c % channel.length());
                    if (channel.length() > t) {
                        bs += channel.charAt(t);
                    }
                }
            }
        }

        return bs;
    }

    /**
     * Fields in order: moves, pageIndex, pageIndex plus tapCount, clickCount, and the gesture
     * duration in milliseconds.
     */
    private String buildMetrics() {
        return stats.moveCount + "," + pageIndex + "," + (pageIndex + stats.tapCount) + "," + clickCount + ","
                        + stats.duration;
    }

    private String actionCode(int code) {
        String ret = "";

        // Codes other than 1, 2 and 3 give an empty a= value.
        switch (code) {
            case 1:
                ret = "e";
                break;
            case 2:
                ret = "c";
                break;
            case 3:
                ret = "t";
                break;
        }

        return ret;
    }

    private String deviceInfo(Context context) {
        return screenWidth + "," + density + "," + screenHeight + "," + scale + ","
                        + (com.umeng.common.ufp.b.m(context) ? "0" : "1");
    }

    public String encode(Context context , int action)
                    throws UnsupportedEncodingException {

        long curTimeStamp = System.currentTimeMillis() / 1000;

        ViewTracker tracker = (ViewTracker)TrackingHub.getInstance().getProcessor(1);

        stats = tracker.getStats();
        pageIndex = tracker.getPageIndex();
        clickCount = tracker.getClickCount();

        if (action == 1) {
            pageStartTime = System.currentTimeMillis() / 1000;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("v=").append("1.1").append("&");
        sb.append("pt=").append(pageStartTime).append("&");
        sb.append("t=").append(curTimeStamp).append("&");
        sb.append("i=").append(channel).append("|").append(appKey).append("&");
        sb.append("h=").append(protocolVersion).append("&");
        sb.append("a=").append(actionCode(action)).append("&");

        if (action != 1) {
            sb.append("s=").append(computeChecksum(curTimeStamp)).append("&");
            sb.append("d=").append(deviceInfo(context)).append("&");
            sb.append("m=").append(buildMetrics()).append("&");
        }

        // Drops the trailing ampersand, then encodes the whole string, so its own ampersands and
        // equals signs are escaped as well.
        return URLEncoder.encode(sb.toString().substring(0 , sb.length() - 1), "UTF-8");

    }
}
