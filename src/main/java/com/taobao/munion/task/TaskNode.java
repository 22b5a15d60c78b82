/*
 * Base for scheduler nodes. By default a node has no task, is ready and ignores callbacks;
 * subclasses override these and must supply a priority.
 */
package com.taobao.munion.task;

public abstract class TaskNode {

	protected void release(TrackedTask task) {
	}

	protected TrackedTask getTask() {
		return null;
	}

	protected void onBefore(TrackedTask task) {
	}

	protected void onAfter(TrackedTask task) {
	}

	protected boolean hasTask() {
		return false;
	}

	protected boolean isReady() {
		return true;
	}

	public abstract int getPriority();

}
