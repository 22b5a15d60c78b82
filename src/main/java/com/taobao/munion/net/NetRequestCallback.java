/*
 * Invoke ids come from one static counter shared by every callback, so they are unique across the
 * process. onStart runs on the calling thread. The request runs on a new thread, and the outcome
 * is posted to the main looper, so onSuccess and onFailure always run on the main thread.
 */
package com.taobao.munion.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a request on its own thread and reports it on the main thread: onStart before sending,
 * then onSuccess for a 2xx answer or onFailure. Each request gets its own invoke id.
 */
public abstract class NetRequestCallback {

	private static final AtomicInteger nextInvokeId = new AtomicInteger();

	private final Handler handler = new Handler(Looper.getMainLooper());

	protected void onStart(int invokeId) {
	}

	protected abstract void onSuccess(int invokeId, NetResponse response);

	protected abstract void onFailure(int invokeId, NetError error);

	/**
	 * Whether results are still wanted; when not, they are dropped.
	 */
	protected boolean isReceiving() {
		return true;
	}

	public void startRequest(final NetRequest request) {
		// The first request in the process gets 1.
		final int invokeId = nextInvokeId.incrementAndGet();
		// onStart runs before the worker thread starts.
		onStart(invokeId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final NetResponse response = request.execute();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// This is checked on the main thread at delivery time, so a result that
						// arrives after receiving stopped gets no callback at all.
						if (!isReceiving()) {
							return;
						}
						// A non-2xx answer, such as 404, goes to onFailure with its status and
						// body.
						if (response != null && response.isSuccess()) {
							onSuccess(invokeId, response);
						} else if (response != null) {
							onFailure(invokeId, new NetError(response.getStatusCode(), response.getBody()));
						} else {
							onFailure(invokeId, new NetError(-1, "no answer"));
						}
					}
				});
			}
		}, "munion-request").start();
	}
}
