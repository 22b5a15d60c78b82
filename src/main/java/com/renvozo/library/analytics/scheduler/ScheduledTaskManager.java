/*
 * Process-wide session task manager reached through getInstance. postStart and postStop wrap this
 * manager in a StartTask or StopTask and run it on the shared AnalyticsExecutor. startSession and
 * resumeSession set the inherited running flag before scheduling. All four public methods
 * synchronize on the instance.
 */
package com.renvozo.library.analytics.scheduler;

import com.renvozo.library.analytics.AnalyticsExecutor;

public class ScheduledTaskManager extends BaseTaskManager {
    static final String TAG = ScheduledTaskManager.class.getSimpleName();
    private static ScheduledTaskManager instance;
    int count = 0;

    private ScheduledTaskManager() {
    }

    public static ScheduledTaskManager getInstance() {
        // The null check is repeated inside the class lock, so two threads racing on the first
        // call do not both build a manager.
        if (instance == null) {
            synchronized (ScheduledTaskManager.class) {
                if (instance == null) {
                    instance = new ScheduledTaskManager();
                }
            }
        }
        return instance;
    }

    public final synchronized void postStart() {
        AnalyticsExecutor.getInstance().execute(new StartTask(this));
    }

    public final synchronized void postStop() {
        AnalyticsExecutor.getInstance().execute(new StopTask(this));
    }

    /**
     * running is set before scheduleStart is called, so the flag is already true while scheduling.
     */
    public final synchronized void startSession() {
        running = true;
        scheduleStart();
    }

    public final synchronized void resumeSession() {
        running = true;
        scheduleResume();
    }
}
