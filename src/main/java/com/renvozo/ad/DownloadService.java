/*
 * Starts a background DownloadThread for a URL given in the intent, whether the service is started
 * or bound. Both entry points read the same extras (url, savePath, appName, notificationId,
 * autoOpenDownloadedFile, recommend). When appName is missing they derive a file name, then hand
 * everything to the thread, and the service itself keeps no per-download state.
 */
package com.renvozo.ad;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.webkit.URLUtil;

import com.renvozo.library.util.Debug.Debug;

public class DownloadService extends Service {
	
	public static String TAG = "service";
	
	/**
	 * Supplies a notification id when the caller gives none; it is static, so every instance in
	 * the process shares it.
	 */
	private static int notificationIdCounter = 0;
	
	NotificationManager notificationManager;
	
	Handler handler = new Handler();
	
	protected final int startedState = 2;
	
	protected final int pausedState = 3;
	
	protected final int finishedState = 4;
	
	private final int failedState = 5;

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Debug.d(TAG, "RecommendDownloadService onStartCommand startId=" + startId);
		// The system restarts a sticky service with a null intent, and there is nothing to
		// download then.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String url = intent.getStringExtra("url");
		String savePath = intent.getStringExtra("savePath");
		// Without a savePath the file goes to the download folder on external storage.
		if (savePath == null) {
			savePath = Environment.getExternalStorageDirectory() + "/download/";
		}
		// The counter is incremented on every call, even when the extra is present, because the
		// default argument is evaluated first; for example, the first request without an id gets 0
		// and leaves the counter at 1.
		int notificationId = intent.getIntExtra("notificationId", notificationIdCounter++);
		String appName = intent.getStringExtra("appName");
		boolean autoOpenDownloadedFile = intent.getBooleanExtra("autoOpenDownloadedFile", false);
		// The file name is guessed from the URL alone; if that yields null, the fixed fallback
		// name below is used, and either name is passed with savePath to
		// FileUtils.resolveFileName.
		String filename = URLUtil.guessFileName(url, null, null);
		String defaultFileName = "\u7f8e\u989c\u76f8\u673a\u4e0b\u8f7d\u6587\u4ef6.file";
		if (appName == null) {
			appName = com.renvozo.library.util.file.FileUtils.resolveFileName(savePath, filename != null ? filename : defaultFileName);
		}
		Debug.a(TAG, "notificationId=" + notificationId + " url=" + url + " savePath=" + savePath + " fileName=" + appName);
		boolean isRecommend = intent.getBooleanExtra("recommend", false);
		// savePath is always set by this point, so only a null url skips the download.
		if (url != null && savePath != null) {
			new DownloadThread(this, notificationId, url, savePath, autoOpenDownloadedFile, appName, isRecommend).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		String url = intent.getStringExtra("url");
		String savePath = intent.getStringExtra("savePath");
		String appName = intent.getStringExtra("appName");
		int notificationId = intent.getIntExtra("notificationId", 0);
		boolean isRecommend = intent.getBooleanExtra("recommend", false);
		boolean autoOpenDownloadedFile = intent.getBooleanExtra("autoOpenDownloadedFile", false);
		String filename = URLUtil.guessFileName(url, null, null);
		String defaultFileName = "\u7f8e\u989c\u76f8\u673a\u4e0b\u8f7d\u6587\u4ef6.file";
		if (appName == null) {
			appName = com.renvozo.library.util.file.FileUtils.resolveFileName(savePath, filename != null ? filename : defaultFileName);
		}
		Debug.a(TAG, "notificationId=" + notificationId + " url=" + url + " savePath=" + savePath + " fileName=" + appName);
		if (url != null && savePath != null) {
			new DownloadThread(this, notificationId, url, savePath, autoOpenDownloadedFile, appName, isRecommend).start();
		}
		return null;
	}
	
	@Override
	public void onDestroy() {
		Debug.a(TAG, "onDestroy ");
	}
	
	private static ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Debug.a(TAG, "onServiceDisconnected name=" + name);
		}
	};

}
