/*
 * Callback pair for the start and the end of an operation.
 */
package com.renvozo.widget;

public interface ActionCallback {
	/**
	 * 操作开始
	 */
	void onStart();

	/**
	 * 操作结束
	 */
	void onFinish();
}
