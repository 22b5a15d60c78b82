/*
 * Keeps one shared priority queue of task nodes behind a singleton. schedule adds to the queue and
 * process drains it, both under the same lock. Ready nodes release their task to a two-thread
 * pool. Unready nodes go back for a later process call, and nodes without a task are dropped.
 */
package com.taobao.munion.task;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Queues task nodes and runs their tasks on a small thread pool, higher priority first.
 */
public class TaskScheduler {

	private static final TaskScheduler INSTANCE = new TaskScheduler();

	private final PriorityQueue<TaskNode> nodes = new PriorityQueue<TaskNode>(11,
			new Comparator<TaskNode>() {
				@Override
				public int compare(TaskNode a, TaskNode b) {
					// b minus a puts higher priority first: priorities 5 and 2 give -3, so 5 is
					// polled before 2.
					return b.getPriority() - a.getPriority();
				}
			});

	private final TaskThreadPool pool = new TaskThreadPool(2, 2, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	public static TaskScheduler getInstance() {
		return INSTANCE;
	}

	public synchronized void schedule(TaskNode node) {
		nodes.add(node);
	}

	/**
	 * Hands the task of every ready node to the pool; nodes that are not ready stay queued, and
	 * nodes without a task are dropped.
	 */
	public synchronized void process() {
		List<TaskNode> waiting = new ArrayList<TaskNode>();
		while (!nodes.isEmpty()) {
			TaskNode node = nodes.poll();
			if (!node.hasTask()) {
				continue;
			}
			if (!node.isReady()) {
				waiting.add(node);
				continue;
			}
			TrackedTask task = node.getTask();
			node.release(task);
			pool.execute(task);
		}
		// Re-added only after the loop; adding them inside it would make poll return them again
		// forever.
		nodes.addAll(waiting);
	}
}
