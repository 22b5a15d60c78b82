/*
 * Static entry points turn task start, finish and error events into NdkCallback objects and hand
 * them to NdkEncodeListener's observers. Each method only posts a Runnable to a main-looper
 * Handler, so it returns at once on the calling thread and observers are notified later on the
 * main thread, in posting order.
 */
package com.renvozo.video.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 进行文件编解码状态的回调
 * 
 * 
 */
public final class MediaRecorderCallBack {
	private static final String TAG = MediaRecorderCallBack.class.getSimpleName();

	/**
	 * Codes callers may pass to error; nothing here checks code against them.
	 */
	public static final int ERROR_NULL_POINTER = 1;
	public static final int ERROR_FILE_PATH = 2;
	public static final int EMPTY_DATA_ENCODE = 3;
	public static final int ERROR_INIT_MEDIA_RECORDER = 4;

	private static final boolean VERBOSE = false;

	private static final Handler UIHANDLER = new Handler(Looper.getMainLooper());
	public static Context context = null;

	public static void started(final int taskId) {
		UIHANDLER.post(new Runnable() {
			@Override
			public void run() {
				final NdkCallback ndkCallback = new NdkCallback();
				ndkCallback.isFromError = false;
				ndkCallback.isNewTask = true;
				ndkCallback.isFinish = false;
				ndkCallback.taskId = taskId;

				NdkEncodeListener.getInstance().notifyObservers(ndkCallback);
			}
		});
	}

	public static void finish(final int taskId) {
		UIHANDLER.post(new Runnable() {
			@Override
			public void run() {
				NdkCallback ndkCallback = new NdkCallback();
				ndkCallback.isFromError = false;
				ndkCallback.taskId = taskId;
				ndkCallback.isNewTask = false;
				ndkCallback.isFinish = true;

				NdkEncodeListener.getInstance().notifyObservers(ndkCallback);
			}
		});
	}

	/**
	 * Error events set no taskId, so it stays 0, and isNewTask and isFinish stay false.
	 */
	public static void error(final int code, final String error) {
		UIHANDLER.post(new Runnable() {
			@Override
			public void run() {
				NdkCallback ndkCallback = new NdkCallback();
				ndkCallback.code = code;
				ndkCallback.isFromError = true;
				ndkCallback.error = error;
				NdkEncodeListener.getInstance().notifyObservers(ndkCallback);
			}
		});
	}

}
