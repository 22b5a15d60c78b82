/*
 * ThreadPoolExecutor that notifies one optional listener when the pool has fully terminated.
 */
package com.taobao.munion.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskThreadPool extends ThreadPoolExecutor {

	private TerminationListener listener;

	public TaskThreadPool(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	public void setListener(TerminationListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs after shutdown completes and all workers have exited. The listener fires before the
	 * base hook.
	 */
	@Override
	protected void terminated() {
		if (listener != null) {
			listener.onTerminated();
		}
		super.terminated();
	}
}
