/*
 * Downloads an apk into savePath on its own thread and reports progress in a status-bar
 * notification. The constructor posts a 0% notification as soon as the object is built, before
 * start() is called. run() then prepares the directory, deletes any earlier copy of the file,
 * registers an ApkDownloadProgressListener and starts the fetch. The handler and the progress
 * listener both receive this thread, so the size, progress and time fields are shared state for
 * them to read and update.
 */
package com.renvozo.myxj.recommend;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.renvozo.ad.DownloadServiceActivity;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.net.DownloadStateManager;
import com.renvozo.net.NetworkClient;
import com.renvozo.net.callback.ProgressListener;
import com.myetueutu.meiamera.R;

import java.io.File;

class ApkDownloadThread extends Thread {
    final RecommendDownloadServiceNew service;
    final String fileName;
    String savePath;
    boolean autoOpen;
    Notification notification = null;
    PendingIntent pendingIntent;
    int notificationId;
    long completeSize = 0;
    long contentSize = 0;
    int progress = 0;
    int progressStep = 30;
    /**
     * Stamped in run() just before the listener is registered.
     */
    long lastUpdateTime;
    /**
     * Built with a reference to this thread so it can reach the notification fields and the
     * service.
     */
    public android.os.Handler handler = new ApkDownloadHandler(this);

    private String serverUrl;

    /**
     * fileName is copied from the service here, so a later change on the service does not rename
     * this download.
     */
    public ApkDownloadThread(RecommendDownloadServiceNew service, int notificationId, String serverUrl, String savePath, boolean autoOpen) {
        this.service = service;
        this.fileName = service.fileName;
        this.serverUrl = serverUrl;
        this.savePath = savePath;
        this.autoOpen = autoOpen;
        this.notificationId = notificationId;
        showInitialNotification(notificationId);
    }

    private void showInitialNotification(int notificationId) {
        notification = new Notification(android.R.drawable.stat_sys_download, service.getResources().getString(R.string.common__local_service_started), System.currentTimeMillis());
        Intent intent = new Intent();
        intent.putExtra(DownloadServiceActivity.EXTRA_DOWNLOADING, true);
        // Request code 0 and flags 0; the intent names no component and carries only the
        // downloading extra.
        pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, intent, 0);
        updateNotification(notification, pendingIntent, notificationId, 0, 0f);
    }

    /**
     * Text is the progress label, the percent, "% ", the speed label, the speed and "KB/s";
     * precent 42 and speed 12.5 give "...42% ...12.5KB/s". Notifying again with the same
     * notificationId replaces the earlier notification.
     */
    public void updateNotification(Notification notification, PendingIntent pendingIntent, int notificationId, int precent, float speed) {
        notification.setLatestEventInfo(service, service.fileName, service.getResources().getString(R.string.common__download_progress) + precent + "% " + service.getResources().getString(R.string.common__download_speed) + speed + "KB/s", pendingIntent);
        service.notificationManager.notify(notificationId, notification);
    }

    @Override
    public void run() {
        super.run();
        File file = new File(savePath);
        if (file == null) {
            handler.sendEmptyMessage(2);

        } else {
            if (!file.exists()) {
                // mkdirs also creates any missing parent directories.
                file.mkdirs();
            }

            // savePath is joined to fileName with no separator, so it must end with one. Copies
            // both with and without ".apk" are removed so the fetch starts with no leftover file.
            File filet = new File(savePath + fileName + ".apk");
            if (filet != null && filet.exists()) {
                filet.delete();
            }
            filet = new File(savePath + fileName);
            if (filet != null && filet.exists()) {
                filet.delete();
            }

            handler.sendEmptyMessage(2);
            lastUpdateTime = System.currentTimeMillis();

            ProgressListener listener = new ApkDownloadProgressListener(this);
            // The listener is registered before fetch starts, under the key serverUrl + savePath +
            // fileName.
            DownloadStateManager.getInstance().addListener(listener, serverUrl
                    + savePath + fileName);

            // The target has no ".apk" suffix, and the fetch call is made on this worker thread.
            NetworkClient.getInstance(service).fetch(serverUrl,
                    savePath + fileName);

            Debug.d(RecommendDownloadServiceNew.logTag, "mSavePath + fileName = " + savePath + fileName);
        }
    }
}
