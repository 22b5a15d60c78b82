/*
 * Runnable that holds a TaskScheduler reference; its run does nothing.
 */
package com.taobao.munion.task;

class SchedulerTask implements Runnable {
	final TaskScheduler scheduler;

	SchedulerTask(TaskScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public void run() {
	}
}
