/*
 * Takes download requests through both binding and start intents, reading the url, savePath,
 * notificationId and autoOpenDownloadedFile extras. Each entry point works out a file name into
 * the shared apkname field and logs the request. A new AdDownloadThread is started only when both
 * url and savePath are non-null. onCreate obtains the system NotificationManager into a field.
 */
package com.renvozo.ad;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.webkit.URLUtil;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;

public class AdDownloadService extends Service {
    /**
     * Android creates services through a public no-argument constructor, so this one must stay.
     */
    public AdDownloadService() {
	}

	public static int notificationType = 1;

    public static String TAG = "service";

    private static int counter = 0;

    /**
     * Static callback whose disconnect handler only logs; its connect handler does nothing.
     */
    private static ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Debug.log(TAG, "onServiceDisconnected name=" + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }
    };

    NotificationManager notificationManager;
    /**
     * Default name, kept when guessFileName returns null.
     */
    String apkname = "美颜相机下载文件.file";
    /**
     * Created during construction, so it binds to the looper of the thread that builds the
     * service.
     */
    Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        // A bind starts a download just as a start command does. Returning null gives binding
        // clients no interface to call.
        String url = intent.getStringExtra("url");
        String savePath = intent.getStringExtra("savePath");
        // A missing notificationId arrives as 0.
        int notificationId = intent.getIntExtra("notificationId", 0);
        boolean autoOpenDownloadedFile = intent.getBooleanExtra("autoOpenDownloadedFile", false);

        String tempFileName = URLUtil.guessFileName(url, null, null/* mimetype */);
        // apkname is an instance field that each request overwrites; a started thread keeps its
        // own copy.
        apkname = tempFileName == null ? apkname : tempFileName;
        apkname = FileUtils.resolveFileName(savePath, apkname);
        Debug.log(TAG, "notificationId=" + notificationId + " url=" + url + " savePath=" + savePath + " fileName=" + apkname);
        // With either url or savePath missing, nothing starts and only the log line records the
        // request.
        if (url != null && savePath != null) {
            // Each accepted request gets its own thread with this service as its context; nothing
            // here tracks the threads.
            AdDownloadThread t = new AdDownloadThread(this, notificationId, url, savePath, autoOpenDownloadedFile);
            t.start();
        }
        return null;
    }

    @Override
    public void onCreate() {
        // Fetched once per service instance, before any start command is delivered.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        Debug.log(TAG, "onDestroy ");
    }

    // 下载任务的状态
    protected final int statusPending = 2; // “等待下载”状态
    protected final int statusRunning = 3; // “正在下载”状态
    protected final int statusDone = 4; // “下载完成”状态
    private final int statusFailed = 5; // “下载失败”状态

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Debug.d(TAG, "RecommendDownloadService onStartCommand startId=" + startId);
        // Android can restart a sticky service with a null intent; then no extras are read and the
        // base result is returned.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Same extraction, naming and launch steps as onBind, run once per start command.
        String url = intent.getStringExtra("url");
        String savePath = intent.getStringExtra("savePath");
        int notificationId = intent.getIntExtra("notificationId", 0);
        boolean autoOpenDownloadedFile = intent.getBooleanExtra("autoOpenDownloadedFile", false);

        String tempFileName = URLUtil.guessFileName(url, null, null/* mimetype */);
        apkname = tempFileName == null ? apkname : tempFileName;
        apkname = FileUtils.resolveFileName(savePath, apkname);
        Debug.log(TAG, "notificationId=" + notificationId + " url=" + url + " savePath=" + savePath + " fileName=" + apkname);
        if (url != null && savePath != null) {
            AdDownloadThread t = new AdDownloadThread(this, notificationId, url, savePath, autoOpenDownloadedFile);
            t.start();
        }

        // The base class decides the restart policy; a sticky restart comes back through the
        // null-intent branch above.
        return super.onStartCommand(intent, flags, startId);
    }

}
