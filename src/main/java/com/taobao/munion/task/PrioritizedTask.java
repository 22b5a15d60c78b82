/*
 * Wraps a Runnable as a node for TaskScheduler. The runnable goes into a TrackedTask, and start
 * schedules this node and then asks the scheduler to process. The node always reports itself
 * ready, and it holds the task until release clears it.
 */
package com.taobao.munion.task;

public class PrioritizedTask extends TaskNode {

	private TrackedTask trackedTask;
	private int priority;

	public PrioritizedTask(Runnable runnable, int priority) {
		this.priority = priority;
		if (runnable != null) {
			// A null runnable leaves no task, so hasTask returns false.
			this.trackedTask = new TrackedTask(3, runnable, this);
		}
	}

	public void start() {
		TaskScheduler.getInstance().schedule(this);
		TaskScheduler.getInstance().process();
	}

	@Override
	protected void release(TrackedTask task) {
		trackedTask = null;
	}

	@Override
	protected synchronized TrackedTask getTask() {
		return trackedTask;
	}

	@Override
	protected void onBefore(TrackedTask task) {
	}

	@Override
	protected void onAfter(TrackedTask task) {
	}

	@Override
	protected boolean hasTask() {
		return trackedTask != null;
	}

	@Override
	protected boolean isReady() {
		return true;
	}

	@Override
	public int getPriority() {

		return priority;
	}
}
