/*
 * Ends a session: under the manager's lock, clears running, then drops the pending upload post.
 */
package com.renvozo.library.analytics.scheduler;

final class StopTask implements Runnable {
    final ScheduledTaskManager owner;

    StopTask(ScheduledTaskManager manager) {
        owner = manager;
    }

    @Override
    public final void run() {
        synchronized (owner) {
            owner.running = false;
            owner.scheduleStop();
        }
    }
}
