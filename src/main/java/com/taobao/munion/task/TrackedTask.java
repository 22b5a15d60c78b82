/*
 * Runnable that runs a wrapped task between its node's onBefore and onAfter hooks. A null node or
 * task is skipped, and onAfter is not reached if the task throws.
 */
package com.taobao.munion.task;

public class TrackedTask implements Runnable {
	private int priority;

	private Runnable task;

	private TaskNode node;

	public TrackedTask(int priority, Runnable task, TaskNode node) {
		super();
		this.priority = priority;
		this.task = task;
		this.node = node;
	}

	@Override
	public void run() {
		if (node != null) {
			node.onBefore(this);
		}
		if (task != null) {
			task.run();
		}
		if (node != null) {
			node.onAfter(this);
		}
	}
}
