/*
 * Lazily created singleton owning one worker thread and a main-looper handler.
 */
package com.renvozo.library.analytics;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the analytics library's work: execute() on its own worker thread, one task at a time;
 * post() on the main thread.
 */
public class AnalyticsExecutor {
    private static AnalyticsExecutor instance;

    /**
     * A single thread runs tasks in submission order; the executor is never shut down here.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so post works from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AnalyticsExecutor() {
    }

    public static synchronized AnalyticsExecutor getInstance() {
        if (instance == null) {
            instance = new AnalyticsExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        worker.execute(task);
    }

    public void post(Runnable task) {
        mainHandler.post(task);
    }
}
