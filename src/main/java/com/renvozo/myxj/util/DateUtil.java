/*
 * Converts timestamps written as "yyyy-MM-dd HH:mm:ss" into shorter display forms and checks
 * whether one falls on the current day. Each method builds its own SimpleDateFormat in the default
 * time zone. An unparsable string gives an empty string or false instead of an exception.
 */
package com.renvozo.myxj.util;

import com.renvozo.library.util.Debug.Debug;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    private final static String TAG = DateUtil.class.getName();

    public static String formatTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = parseDateTime(time);
        // Keeps only the hours and minutes of the parsed time and drops the seconds; an unparsable
        // string yields an empty string.
        return date == null ? "" : sdf.format(date);

    }

    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String formatDateTime(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date temp = parseDateTime(dateTime);
        return temp == null ? "" : sdf.format(temp);

    }

    public static Date parseDateTime(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Any parse failure is logged and turned into null, which the other methods check for.
            return sdf.parse(dateTime);
        } catch (Exception e) {
            Debug.b(e);
        }
        return null;
    }

    public static boolean isToday(String time) {
        try {
            Date date = parseDateTime(time);
            if (date != null) {
                String tempTime = formatDate(date);
                String today = formatDate(new Date());
                // Both sides are formatted down to the day only, so the time of day plays no part
                // in the match.
                if (tempTime.equals(today)) {
                    Debug.f(TAG, ">>>time=" + time + "  isToday");
                    return true;
                }
            }
        } catch (Exception e) {
            Debug.b(e);
        }
        return false;
    }

}
