/*
 * Callback that TaskThreadPool invokes once its pool has terminated.
 */
package com.taobao.munion.task;

public interface TerminationListener {
	public void onTerminated();
}
