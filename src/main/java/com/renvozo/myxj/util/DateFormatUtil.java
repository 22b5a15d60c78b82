/*
 * Formats an epoch-millisecond timestamp as a compact yyyyMMddHHmmss string in the device's
 * default time zone, using a new formatter on each call.
 */
package com.renvozo.myxj.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static String formatTimestamp(long ts) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(ts);
        String dateStr = formatter.format(date);
        return dateStr;
    }
}
