/*
 * Static factory for network clients. It holds one shared GET client and one shared POST client,
 * and getGetter returns the GET one. At class load it also starts a HandlerThread, and its Looper
 * is handed out for background handler work.
 */
package com.renvozo.library.net;

import android.os.HandlerThread;
import android.os.Looper;

public class HttpFactory {
	private static HttpNetClient getHandler = new HttpNetClient();
	private static DefaultHttpClient2 postHandler = new DefaultHttpClient2();

	public static HttpNetClient getGetter() {
		return (HttpNetClient) selectHandler(HttpType.get);
	}

	/**
	 * post maps to the POST client. get, and any other value, falls through to the GET client.
	 */
	private static BaseHttpClient selectHandler(HttpType type) {
		switch (type) {
		case post:
			return postHandler;
		case get:
		default:
			return getHandler;
		}
	}

	private static Looper looper;
	static {
		// Runs once when the class loads. getLooper on the started thread waits until the looper
		// is ready.
		HandlerThread thread = new HandlerThread("download_factory");
		thread.start();
		looper = thread.getLooper();
	}

	public static Looper getLooper() {
		// Falls back to the main looper when looper is null.
		return looper == null ? Looper.getMainLooper() : looper;
	}

	public enum HttpType {
		// 支持的Http网络请求
		get, post;
	}
}
