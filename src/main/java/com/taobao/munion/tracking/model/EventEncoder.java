/*
 * Builds an event report as a query string from session fields and the action tracker's state,
 * then Base64-encodes and URL-encodes it. encode is the entry point. It loads stats, the times and
 * the two counts from listener 3 of TrackingHub before computeChecksum and deviceInfo read them,
 * and deviceInfo dereferences stats without a check.
 */
package com.taobao.munion.tracking.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.taobao.munion.tracking.TrackingHub;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EventEncoder {

    private TouchStats stats;
    private int pageCount;
    private int clickCount;
    private long startTime = 0;
    private long endTime = 0;
    private long duration = 0;
    private String eventName;
    private int channel;
    private int version;
    public String appKey;

    private EventEncoder(Bundle data) {
        SessionInfo session = TrackingHub.getInstance().getSession();
        if (session != null) {
            appKey = session.userKey;
            channel = session.screenHeight;
            version = session.scale;
            eventName = session.eventName;
        }
    }

    public static EventEncoder create(Bundle data) {
        return new EventEncoder(data);
    }

    private int computeChecksum() {
        int bs = 0;

        if (appKey != null && appKey.length() > 0) {
            if (stats != null) {
                long d = stats.duration > 0 ? stats.duration : 0;
                int c = stats.moveCount > 0 ? stats.moveCount : 0;
                // equ is a remainder modulo 9, so for non-negative input it is 0 to 8 and the
                // clamp to 100 never applies. Example: appKey abc, duration 1000, startTime 5 and
                // moveCount 2 give equ 6 and indices 0, 2, 1, 0, 2, 1, summing 97+99+98+97+99+98 =
                // 588.
                long equ = (d + startTime) % 9;
                equ = equ < 100 ? equ : 100;

                for (int i = 0; i < equ; i++) {
                    int t = (int)(i * c % appKey.length());
                    if (appKey.length() > t) {
                        bs += appKey.charAt(t);
                    }
                }
            }
        }

        return bs;
    }

    private String deviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        // Ten comma-separated fields with a trailing comma; the first and fifth are fixed at -1.
        sb.append("-1").append(",");
        sb.append(channel).append(",");
        sb.append(version).append(",");
        sb.append(stats.moveCount).append(",");
        sb.append("-1").append(",");
        sb.append(stats.duration).append(",");
        sb.append(pageCount).append(",");
        sb.append(clickCount).append(",");
        sb.append(com.umeng.common.ufp.b.h(context)).append(",");
        sb.append(com.umeng.common.ufp.b.i(context)).append(",");
        return sb.toString();
    }

    public String encode(Context context)
                    throws UnsupportedEncodingException {
        ActionTracker tracker = (ActionTracker)TrackingHub.getInstance().getProcessor(3);
        // pageCount and clickCount take the tracker's last up X and Y as they stand.
        pageCount = tracker.getLastX();
        clickCount = tracker.getLastY();
        stats = tracker.getStats();

        startTime = tracker.getStartTime();
        endTime = tracker.getEndTime();
        duration = endTime - startTime;

        StringBuilder sb = new StringBuilder();
        sb.append("v=").append("1.0").append("&");
        sb.append("s=").append(computeChecksum()).append("&");
        sb.append("n=").append(eventName).append("&");
        sb.append("i=").append(com.umeng.common.ufp.b.q(context)).append("&");
        sb.append("u=").append(appKey).append("&");

        sb.append("et=").append(startTime).append("&");
        sb.append("t=").append(duration).append("&");

        sb.append("m=").append(deviceInfo(context));

        // getBytes uses the default charset. Base64.DEFAULT inserts line breaks, which URL
        // encoding then escapes along with plus, slash and equals signs.
        byte[] temp = Base64.encode(sb.toString().getBytes() , Base64.DEFAULT);

        return URLEncoder.encode(new String(temp , "UTF-8"), "UTF-8");
    }
}
