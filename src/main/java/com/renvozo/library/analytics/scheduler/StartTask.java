/*
 * Runnable that calls startSession on the ScheduledTaskManager it was built with.
 */
package com.renvozo.library.analytics.scheduler;

final class StartTask implements Runnable {
    final ScheduledTaskManager owner;

    StartTask(ScheduledTaskManager manager) {
        owner = manager;
    }

    @Override
    public final void run() {
        owner.startSession();
    }
}
