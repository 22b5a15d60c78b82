/*
 * Routes the analytics library's log lines to Debug at info, error or debug level. record() also
 * appends a line with the local time to analytics_record.log in the app's private files directory.
 * That file is written only once AnalyticsConfig2 holds a Context; until then record() silently
 * drops the message.
 */
package com.renvozo.library.analytics.log;

import android.content.Context;

import com.renvozo.library.analytics.config.AnalyticsConfig2;
import com.renvozo.library.util.Debug.Debug;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log output of the analytics library. record() also appends the line, with the time, to a file
 * in the app's files directory.
 */
public class Logger {
    private static final String TAG = "Analytics";
    private static final String RECORD_FILE = "analytics_record.log";

    public static void info(String tag, String msg) {
        Debug.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Debug.e(tag, msg);
    }

    public static void print(String msg) {
        Debug.d(TAG, msg);
    }

    /**
     * synchronized so that lines recorded from several threads are appended one after another,
     * never interleaved within the file.
     */
    public static synchronized void record(String msg) {
        Context context = AnalyticsConfig2.getInstance().getContext();
        if (context == null) {
            return;
        }
        // A new SimpleDateFormat on each call, because instances are not thread safe; Locale.US
        // keeps the digits ASCII whatever the device locale.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        FileOutputStream out = null;
        try {
            // MODE_APPEND keeps earlier lines and creates the file on the first call.
            out = context.openFileOutput(RECORD_FILE, Context.MODE_APPEND);
            out.write((time + " " + msg + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // Failures are only logged, so record never throws to its caller.
            Debug.e(TAG, "record failed: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Debug.e(TAG, "record failed: " + e);
                }
            }
        }
    }
}
