/*
 * Drives the periodic session reports on the main thread's Handler. uploadTask builds a
 * PayloadData from the configured app key, the session start and the current time, hands it to
 * UploadManager and re-posts itself one interval later for as long as running stays true.
 * Subclasses set running and call scheduleStart, scheduleResume or scheduleStop; each of these
 * first removes pending posts, so at most one upload chain is queued.
 */
package com.renvozo.library.analytics.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.renvozo.library.analytics.config.AnalyticsConfig2;
import com.renvozo.library.analytics.data.PayloadData;
import com.renvozo.library.analytics.upload.UploadManager;

/**
 * Timer of an analytics session: while running, a report of the session is uploaded on start and
 * then every UPLOAD_INTERVAL.
 */
public class BaseTaskManager {
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes between reports.
     */
    static final long UPLOAD_INTERVAL = 10 * 60 * 1000;

    /**
     * Read by uploadTask before every upload; once it is false, the chain ends without re-posting.
     */
    protected volatile boolean running = false;
    /**
     * -1 means no session has started yet.
     */
    private long sessionStart = -1;
    /**
     * Bound to the main looper, so uploadTask always runs on the main thread, whichever thread
     * schedules it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            PayloadData data = new PayloadData(AnalyticsConfig2.getInstance().getAppKey(), sessionStart,
                    System.currentTimeMillis());
            UploadManager.getInstance().upload(data);
            handler.postDelayed(this, UPLOAD_INTERVAL);
        }
    };

    /** A new session: its report is uploaded at once. */
    protected void scheduleStart() {
        sessionStart = System.currentTimeMillis();
        handler.removeCallbacks(uploadTask);
        handler.post(uploadTask);
    }

    /** The session goes on: the next report follows after an interval. */
    protected void scheduleResume() {
        // A resume without an earlier start takes the current time as the session start.
        if (sessionStart < 0) {
            sessionStart = System.currentTimeMillis();
        }
        handler.removeCallbacks(uploadTask);
        handler.postDelayed(uploadTask, UPLOAD_INTERVAL);
    }

    protected void scheduleStop() {
        handler.removeCallbacks(uploadTask);
    }
}
