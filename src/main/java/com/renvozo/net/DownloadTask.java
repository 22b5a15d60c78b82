/*
 * Downloads one URL to savePath + fileName on its own thread and mirrors progress in a status bar
 * notification. The constructor posts a 0% notification at once. run() prepares the directory,
 * registers a listener with DownloadStateManager and calls NetworkClient.fetch. The listener
 * forwards each ProgressData to handler as message 5, or as message 3 on failure or null. Because
 * handler is built during construction, its messages are processed on the constructing thread's
 * looper. There it updates the notification at each progress step and, at completion, either opens
 * the file or posts a tap-to-open notification and stops the service.
 */
package com.renvozo.net;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.net.callback.ProgressListener;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import java.io.File;

class DownloadTask extends Thread {
    final DownloadService service;
    /**
     * Captured from the service at construction, so later starts that overwrite service.fileName
     * do not change where this task saves.
     */
    final String fileName;
    Notification notification = null;
    /**
     * Written only from handleMessage, with values copied from the latest ProgressData.
     */
    long completedSize = 0;
    long totalSize = 0;
    /**
     * Replaced at completion or failure with an intent that routes the tap back to
     * DownloadService.
     */
    PendingIntent pendingIntent;
    /**
     * Time of the last notification update; the speed shown is measured over the span since then.
     */
    long lastUpdateTime;
    String savePath;
    boolean autoOpen;
    int notificationId;

    // 消息：2 开始下载，3 下载失败，4 保存路径不可用，5 进度更新
    public Handler handler = new Handler() {
        // Starts at 0, so a 0% report never redraws, and repeated reports of the same percentage
        // are ignored.
        protected int lastProgress;

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    ToastUtils.showToast(R.string.common__savepath_inable);
                    break;
                case 2:
                    ToastUtils.showToast(BaseApplication.getApplication().getString(R.string.common__start_download) + service.fileName);
                    break;
                case 5:
                    ProgressData progressData = (ProgressData) msg.obj;
                    if (progressData != null) {
                        completedSize = progressData.completedSize;
                        totalSize = progressData.totalSize;
                        if(notification!=null&&notification.contentView!=null) {
                            // Integer percentage: 512000 of 1024000 bytes gives 50.
                            int progress = (int) ((completedSize / (float)totalSize) * 100);
                            // With the default step of 1, every whole percentage is reported; a
                            // step of 5 would only report 5, 10, 15 and so on.
                            if (progress % service.progressStep == 0) {
                                if (progress > lastProgress) {
                                    long curTime = System.currentTimeMillis();
                                    long usedTime = curTime - lastUpdateTime;
                                    // Bytes per step divided by elapsed milliseconds, rounded down
                                    // to two decimals. For example, a 1024000-byte file with step
                                    // 1 gives 10240 bytes; over 200 ms that is 51.2, shown as
                                    // KB/s, since bytes per millisecond is roughly KB per second.
                                    float speed = (int) ((totalSize / (float) 100) * service.progressStep / usedTime * 100) / (float) 100;
                                    lastUpdateTime = curTime;
                                    Debug.log(DownloadService.logTag, "handleMessage fileName=" + service.fileName + " notificationId=" + notificationId + " progress=" + progress + " usedTime=" + usedTime + " speed=" + speed + " compeleteSize=" + completedSize + " contentSize=" + totalSize);
                                    updateNotification(notification, pendingIntent, notificationId, progress, speed);
                                    lastProgress = progress;
                                    // Completion is either 100% or an explicit SUCCESS state,
                                    // whichever arrives first past the step and lastProgress
                                    // checks.
                                    if(progress >= 100 || progressData.state == ProgressData.DownloadState.SUCCESS){
                                        Intent intent = new Intent(service.getApplicationContext(), DownloadService.class);
                                        // Paths are joined by plain concatenation, so savePath
                                        // must end with a separator, as the default "/download/"
                                        // does.
                                        intent.putExtra(DownloadService.extraUrl, savePath + fileName);
                                        intent.putExtra(DownloadService.extraNotificationId, notificationId);

                                        // Using notificationId as the request code keeps each
                                        // download's pending intent separate, and
                                        // FLAG_UPDATE_CURRENT refreshes its extras.
                                        pendingIntent = PendingIntent.getService(service.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        notification.defaults = Notification.DEFAULT_SOUND;
                                        notification.setLatestEventInfo(service, BaseApplication.getApplication().getString(R.string.common__the_download), savePath + fileName, pendingIntent);
                                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                                        if (autoOpen) {
                                            service.openDownloadedFile(savePath + fileName);
                                            service.notificationManager.cancel(notificationId);
                                        } else {
                                            service.notificationManager.notify(notificationId,notification);
                                        }

                                        // Stops DownloadService itself, since the intent names
                                        // that component.
                                        service.stopService(intent);
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Failure replaces the ongoing notification with an auto-cancelling one. Tapping
                // it sends extraDownloadFailed to the service's onStart.
                case 3: {
                    ToastUtils.showToast(service.fileName + BaseApplication.getApplication().getString(R.string.common__download_fail));
                    Intent intent = new Intent(service.getApplicationContext(),DownloadService.class);
                    intent.putExtra(DownloadService.extraDownloadFailed,true);
                    intent.putExtra(DownloadService.extraNotificationId,notificationId);
                    pendingIntent = PendingIntent.getService(service.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(service,service.fileName,BaseApplication.getApplication().getString(R.string.common__download_fail),pendingIntent);
                    notification.flags = Notification.FLAG_AUTO_CANCEL;

                    service.notificationManager.notify(notificationId,notification);
                    break;
                }
            }
        }
    };


    private String url;

    /**
     * Posts the start notification before the thread runs, so the service must already have its
     * notificationManager.
     */
    public DownloadTask(DownloadService service, int notificationId, String url, String savePath, boolean autoOpen) {
        super();
        this.service = service;
        this.fileName = service.fileName;
        this.url = url;
        this.savePath = savePath;
        this.autoOpen = autoOpen;
        this.notificationId = notificationId;
        showStartNotification(notificationId);
    }

    /**
     * Ongoing, non-clearable notification; its pending intent wraps an empty Intent with request
     * code 0.
     */
    private void showStartNotification(int notificationId) {

        notification = new Notification(android.R.drawable.stat_sys_download, "已启动下载",
                System.currentTimeMillis());
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;

        Intent intent = new Intent();
        intent.putExtra(DownloadService.extraDownloading,true);
        pendingIntent = PendingIntent.getActivity(
                service.getApplicationContext(), 0, intent, 0);
        updateNotification(notification, pendingIntent, notificationId, 0, 0);
    }

    /**
     * Reposts under the same id, so the existing notification is updated rather than duplicated.
     */
    public void updateNotification(Notification notification, PendingIntent pendingIntent, int notificationId, int progress, float speed) {
        notification.setLatestEventInfo(service, service.fileName,
                "进度:"+progress+"% 速度:"+speed+"KB/s", pendingIntent
        );

        service.notificationManager.notify(notificationId,notification);
    }
    @Override
    public void run() {
        super.run();
        File dir = new File(savePath);
        if (dir == null) {
            handler.sendEmptyMessage(2);
        } else {
            if(!dir.exists()){
                // Creates any missing parent directories of the save path.
                dir.mkdirs();
            }
            File file = new File(savePath + fileName);
            if (file != null && file.exists()) {
                // A leftover file at the target path is removed before downloading.
                file.delete();
            }
            handler.sendEmptyMessage(2);

            // Set before registering, so the first speed is measured from the start of the
            // download.
            lastUpdateTime = System.currentTimeMillis();
            // This ProgressListener is the callback-package variant that receives ProgressData,
            // not this package's byte-count interface. It is registered under the key url +
            // savePath + fileName.
            DownloadStateManager.getInstance().addListener(new ProgressListener() {
                @Override
                public void onProgress(ProgressData progressData) {
                    Message msg = new Message();
                    if (progressData != null) {
                        if (progressData.state != ProgressData.DownloadState.FAILURE) {
                            msg.what = 5;
                            msg.obj = progressData;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                }
            }, url + savePath + fileName);
            NetworkClient client = NetworkClient.getInstance(service);
            client.fetch(url,
                    savePath + fileName);
        }
    }
}
