/*
 * Base for a one-off background job: subclasses implement runTask, and execute shows the
 * constructor's dialog while that job runs.
 */
package com.renvozo.makeup.demo;

import android.app.ProgressDialog;
import android.content.Context;

public abstract class ProgressTask {
	private Context context;
	ProgressDialog dialog;

	public ProgressTask(Context ctx, boolean cancelable, String title) {
		this.context = ctx;
		dialog = new ProgressDialog(this.context);
		dialog.setCancelable(cancelable);
		dialog.setTitle(title);
	}

	public abstract void runTask();

	/**
	 * 显示对话框，并在后台线程中执行任务，结束后关闭对话框
	 */
	public void execute() {
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					runTask();
				} catch (Exception e) {
					// Any exception from runTask is dropped, and the finally block still closes
					// the dialog.
					return;
				} finally {
					dialog.dismiss();
				}
			}
		}.start();
	}

}
