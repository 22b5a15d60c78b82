/*
 * Android service that starts downloads and handles taps on download notifications. onStartCommand
 * (and, oddly, onBind) picks a file name and spawns a DownloadTask, which copies the service's
 * fileName and posts progress notifications through notificationManager. When a notification is
 * tapped, its pending intent comes back to this service. onStart then opens the finished file or,
 * after a failure, launches targetActivity, and in both cases cancels the notification. The static
 * extra keys and fields are shared with DownloadTask.
 */
package com.renvozo.net;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;

import java.io.File;

public class DownloadService extends Service {
    public static Class targetActivity;     //点击本地server通知栏；消息框，需要跳转的Activity class
    public static int progressStep = 1;     //通知栏更新进度的百分比步长
    /**
     * Supplies a fresh notification id when a start intent carries none.
     */
    private static int notificationCounter = 0;
    /**
     * Shared, mutable default; every start overwrites it, and the DownloadTask constructor reads
     * it, so it must be set before the task is created.
     */
    String fileName = "美颜相机下载文件.file";
    Handler handler = new Handler();

    /**
     * Derives a MIME type from the file extension and leaves it as an empty string when there is
     * none. NEW_TASK is needed because the activity is started from the application context rather
     * than an activity. Any failure, such as no viewer being installed, is only logged.
     */
    public void openDownloadedFile(String fileName)
    {
        try{
            String ext = FileNameUtils.getFileExtension(fileName);
            String type = "";
            if (!TextUtils.isEmpty(ext)) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                type = mime.getMimeTypeFromExtension(ext);
            }
            File file = new File(fileName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        }catch(Exception e)
        {
            Debug.logException(e);
        }
    }

    /**
     * extraUrl carries a remote URL when a download starts, and the saved file's local path in a
     * completion intent.
     */
    static public String extraUrl = "url";
    static public String extraNotificationId = "notificationId";
    static public String extraDownloading = "downloading";
    static public String extraDownloadFailed = "downloadFailed";
    /**
     * These numbers match the literal message codes that DownloadTask's handler switches on.
     */
    final protected int msgStart = 2;
    final protected int msgFailed = 3;
    final protected int msgInvalidPath = 4;  //savepath 不正确
    final private int msgProgress = 5;



    /**
     * Connection callbacks only log a disconnect; connecting does nothing.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Debug.d(logTag, "onServiceDisconnected name=" + name);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Debug.log(logTag, "onBind ");
        String url = intent.getStringExtra("url");
        String savePath = intent.getStringExtra("savePath");
        int notificationId = intent.getIntExtra("notificationId", 0);
        boolean autoOpenDownloadedFile = intent.getBooleanExtra("autoOpenDownloadedFile", false);

        String tempFileName = URLUtil.guessFileName(url, null, null);
        fileName = tempFileName == null ? fileName : tempFileName;
        fileName = FileNameUtils.getUniqueFileName(savePath, fileName);
        Debug.log(logTag, "notificationId=" + notificationId + " url=" + url + " savePath=" + savePath + " fileName=" + fileName);
        if (url != null && savePath != null) {
            DownloadTask downloadTask = new DownloadTask(this, notificationId, url, savePath, autoOpenDownloadedFile);
            downloadTask.start();
        }
        return null;
    }

    @Override
    public void onCreate() {
        // Must be set before any DownloadTask is built, because the task's constructor posts a
        // notification through this field.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public void onDestroy() {
        Debug.log(logTag, "onDestroy ");
    }


    /**
     * Reached through super.onStartCommand as well as directly. It handles intents built by
     * DownloadTask's notifications rather than new downloads.
     */
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Debug.log(logTag, "DownloadService onStart intent=" + intent);

        if (intent != null) {

            String url = intent.getStringExtra(extraUrl);
            Debug.log(logTag, "url=" + url);
            // A non-empty URL that is not http(s) is taken to be the local path of a finished
            // download.
            if (url != null && !url.equals("") && !URLUtil.isNetworkUrl(url)) {
                openDownloadedFile(url);
                NotificationManager notificationManager;
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                int notificationId = intent.getIntExtra(extraNotificationId, -1);
                Debug.log(logTag, "notificationId=" + notificationId);

                if (notificationId != -1) {
                    notificationManager.cancel(notificationId);
                }
            } else {
                // A failure notification tap brings the user back to targetActivity, if one is
                // configured.
                boolean downloadFailed = intent.getBooleanExtra(DownloadService.extraDownloadFailed, false);
                if (downloadFailed) {
                    int notificationId = intent.getIntExtra(extraNotificationId, -1);
                    Debug.log(logTag, "notificationId=" + notificationId);

                    if (targetActivity != null) {
                        Intent intentTarget = new Intent(DownloadService.this, targetActivity);
                        startActivity(intentTarget);
                    }
                    NotificationManager notificationManager;
                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (notificationId != -1) {
                        notificationManager.cancel(notificationId);
                    }
                }
            }
        }
    }

    NotificationManager notificationManager;
    @Override
    public int onStartCommand(Intent intent, int flags,int startId)  {
        Debug.d(logTag,"RecommendDownloadService onStartCommand startId=" + startId);
        if(intent == null)
            return super.onStartCommand(intent, flags, startId);
        else {
            String url = intent.getStringExtra("url");
            String savePath = intent.getStringExtra("savePath");
            if (savePath == null) {
                savePath = Environment.getExternalStorageDirectory() + "/download/";
            }
            // The default expression is evaluated on every call, so the counter advances even when
            // the intent supplies its own id. For example, two starts that both carry ids still
            // move the counter from 0 to 2.
            int notificationId = intent.getIntExtra("notificationId", notificationCounter++);
            boolean autoOpenDownloadedFile = intent.getBooleanExtra("autoOpenDownloadedFile", false);

            String tempFileName = URLUtil.guessFileName(url, null, null);
            fileName = tempFileName == null ? fileName : tempFileName;
            fileName = FileUtils.resolveFileName(savePath, fileName);

            Debug.log(logTag, "notificationId=" + notificationId + " url=" + url + " savePath=" + savePath + " fileName=" + fileName);
            // Only http(s) URLs start a task; anything else falls through to onStart via super.
            if (URLUtil.isNetworkUrl(url) && savePath != null) {
                DownloadTask downloadTask = new DownloadTask(this, notificationId, url, savePath, autoOpenDownloadedFile);
                downloadTask.start();
            }
            // The default implementation calls onStart with the same intent, which is how
            // notification taps reach the open and cancel logic.
            return super.onStartCommand(intent, flags, startId);
        }
    }
    public static String logTag = "downloadservice";
}
