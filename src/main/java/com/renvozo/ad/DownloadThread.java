/*
 * Downloads one file into savePath through NetworkClient and shows its progress in a status-bar
 * notification owned by the given DownloadService. run() prepares the folder, deletes any old
 * copy, registers a progress listener and starts the fetch. Each report is posted to handler,
 * which updates the notification and speed. On completion it renames the file to .apk, then opens
 * it, passes it to the recommendation install flow, or leaves a tap-to-open notification, and
 * stops the service. The handler changes fileName, pendingIntent and lastProgress from one message
 * to the next.
 */
package com.renvozo.ad;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.StartupControl;
import com.renvozo.myxj.recommend.RecommendUtil;
import com.renvozo.net.DownloadStateManager;
import com.renvozo.net.NetworkClient;
import com.renvozo.net.ProgressData;
import com.renvozo.net.ProgressData.DownloadState;
import com.renvozo.net.callback.ProgressListener;
import com.renvozo.util.app.AppUtils;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import java.io.File;

/**
 * savePath is joined directly with fileName throughout, so it must end with a path separator.
 */
class DownloadThread extends Thread {
    final DownloadService service;
    String fileName = "美颜相机下载文件.file";
    Notification notification = null;
    /**
     * Replaced by the handler with a failure or completion intent; updateNotification always uses
     * the one passed to it.
     */
    PendingIntent pendingIntent; //通知消息的点击意图

    String savePath;
    boolean autoOpenFile; //下载完成后是否打开文件（一般是安装apk）
    int notificationId;//推送提示id
    private String url; //文件下载url
    long completedSize = 0; //已完成大小
    long totalSize = 0; //文件大小
    int counter = 0;
    int defaultProgressStep = 30; //下载进度默认的步长
    /**
     * A percentage must be a multiple of this to refresh the notification. With 1, every new whole
     * percent triggers an update.
     */
    public int progressStep = 1; //下载进度更新通知时更新的步长
    //用于下载速度计算
    long lastUpdateTime;
    boolean fromRecommend; //是否来自推荐Table的下载实例，用于安装时区别对待

    /**
     * service is assigned before initNotification because that method reads its resources and
     * notification manager. initNotification runs before fileName is assigned, so the first
     * notification shows the field's default name.
     */
    public DownloadThread(DownloadService service, int Id, String url, String savepath, boolean autoOpen,
            String filename, boolean fromRecommend) {
        super();
        this.service = service;
        this.url = url;
        this.savePath = savepath;
        this.autoOpenFile = autoOpen;
        notificationId = Id;
        initNotification(Id);
        this.fileName = filename;
        this.fromRecommend = fromRecommend;
        Debug.d(DownloadService.TAG, "isFromRecommend = " + this.fromRecommend + " mAutoOpenDownloadedFile = "
                + this.autoOpenFile);
    }

    /**
     * Starts at 0 and only grows, so a repeated or lower percentage never updates the notification
     * again.
     */
    protected int lastProgress;

    /**
     * Created while the object is constructed, so it uses the constructing thread's Looper.
     * Messages from run() and from the progress listener are therefore handled on that thread, not
     * on the download thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    /*服务已开启*/
                    ToastUtils.showToastWithDuration(
                            service.getResources().getString(R.string.common__local_service_started) + ":" + fileName,
                            ToastUtils.durationShort);
                    break;

                // A failure replaces the notification with one whose tap opens
                // DownloadServiceActivity flagged as failed. The service is not stopped here.
                case 3:
                    /*下载失败*/
                    ToastUtils.showToast(fileName + BaseApplication.getApplication().getString(R.string.common__download_fail));
                    Intent downloadFailIntent = new Intent(service.getApplicationContext(),
                            DownloadServiceActivity.class);
                    downloadFailIntent.putExtra(DownloadServiceActivity.EXTRA_DOWNLOAD_FAILED, true);
                    downloadFailIntent.putExtra(DownloadServiceActivity.EXTRA_NOTIFICATION_ID, notificationId);

                    // notificationId also serves as the request code, and FLAG_UPDATE_CURRENT
                    // makes a second intent for the same download update the pending one rather
                    // than add another.
                    pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), notificationId,
                            downloadFailIntent, PendingIntent.FLAG_UPDATE_CURRENT); // 如果已经存在，那么进行更新

                    //通知消息，进行弹出
                    notification.setLatestEventInfo(service, fileName,
                            BaseApplication.getApplication().getString(R.string.common__download_fail), pendingIntent);
                    service.notificationManager.notify(notificationId, notification);
                    break;
                case 4:
                    /*路径不存在*/
                    ToastUtils.showToastWithDuration(service.getResources().getString(R.string.common__savepath_inable)
                            , ToastUtils.durationShort);
                    break;
                case 5:
                    /*显示下载进度及速度*/
                    ProgressData mtData = (ProgressData) msg.obj;
                    if (mtData != null) {
                        completedSize = mtData.completedSize;
                        totalSize = mtData.totalSize;
                        if (notification != null && notification.contentView != null) {
                            // Whole percentage, truncated: for example, 512 of 2048 bytes gives
                            // 25.
                            int progress = (int) (((float) completedSize / (float) totalSize) * 100);
                            if (progress % progressStep == 0 && progress > lastProgress) {//如果达到了更新进度
                                long currentTime = System.currentTimeMillis();
                                long usedTime = currentTime - lastUpdateTime;
                                // Bytes in one step divided by milliseconds since the last update,
                                // which approximates KB/s, rounded down to two decimals. With
                                // 2,048,000 bytes and a step of 1, a step is 20480 bytes; after
                                // 400 ms this gives 51.2.
                                float speed = (int) ((totalSize / 100.0f * progressStep) / (usedTime) * 100) / 100.0f;//计算速度
                                lastUpdateTime = currentTime;
                                Debug.a(DownloadService.TAG,
                                        "handleMessage fileName=" + fileName + " notificationId=" + notificationId
                                                + " progress=" + progress + " usedTime=" + usedTime + " speed=" + speed
                                                + " compeleteSize=" + completedSize + " contentSize=" + totalSize);
                                updateNotification(notification, pendingIntent, notificationId, progress, speed);
                                lastProgress = progress;
                                // Completion is handled when the percentage reaches 100 or the
                                // state is SUCCESS, and only once, because lastProgress has
                                // already been raised to that value.
                                if (progress < 100 && mtData.state != DownloadState.SUCCESS) {
                                    return;
                                }

                                // 后缀不是apk的文件改名为.apk
                                String method = com.renvozo.library.util.file.FileUtils.getFileExtension(savePath + fileName);

                                // A file with any extension other than apk is renamed, and
                                // fileName is updated so every later path points to the new file.
                                // For example, app.tmp becomes app.apk: 7 minus 3 minus 1 keeps
                                // "app". A file with no extension keeps its name.
                                if (!TextUtils.isEmpty(method) && !method.equals("apk")) {
                                    File mFile = new File(savePath + fileName);

                                    File toFile = new File(savePath + fileName
                                            .substring(0, fileName.length() - method.length() - 1)
                                            + ".apk");
                                    mFile.renameTo(toFile);

                                    fileName = fileName.substring(0, fileName.length() - method.length() - 1) + ".apk";
                                }


                                // The tap target for a finished download carries the full saved
                                // path, and the notification id again serves as the request code.
                                Intent downloadSuccessedIntent = new Intent(service.getApplicationContext(),
                                        DownloadServiceActivity.class);
                                downloadSuccessedIntent.putExtra(DownloadServiceActivity.EXTRA_URL,
                                        savePath + fileName);
                                downloadSuccessedIntent
                                        .putExtra(DownloadServiceActivity.EXTRA_NOTIFICATION_ID, notificationId);

                                pendingIntent = PendingIntent
                                        .getActivity(service.getApplicationContext(), notificationId,
                                                downloadSuccessedIntent, PendingIntent.FLAG_UPDATE_CURRENT);// 如果已经存在，那么进行更新

                                notification.defaults = Notification.DEFAULT_SOUND; //给个提示音
                                notification.setLatestEventInfo(service,
                                        BaseApplication.getApplication().getString(R.string.common__the_download),
                                        savePath + fileName, pendingIntent); //设置“下载完成”消息


                                // Auto-open sends an ACTION_VIEW intent typed from the file
                                // extension, with an empty type when there is none. NEW_TASK is
                                // needed to start an activity from the application context. The
                                // notification is then removed.
                                if (autoOpenFile) {
                                    String ext =
                                            com.renvozo.library.util.file.FileUtils.getFileExtension(savePath + fileName);
                                    String mimeType = "";

                                    if (!TextUtils.isEmpty(ext)) {
                                        mimeType = MimeTypeMap.getSingleton()
                                                .getMimeTypeFromExtension(ext);
                                    }

                                    File file = new File(savePath + fileName.toString());
                                    downloadSuccessedIntent = new Intent(Intent.ACTION_VIEW);
                                    downloadSuccessedIntent.setDataAndType(Uri.fromFile(file), mimeType);
                                    downloadSuccessedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    service.getApplication().startActivity(downloadSuccessedIntent);   // apk进行安装
                                    service.notificationManager.cancel(notificationId);       // 并清除通知消息
                                } else if (fromRecommend) {
                                    StartupControl.savePendingInstall(savePath + fileName, notificationId);
                                    if (!AppUtils.isAppForeground(service.getApplicationContext())) {
                                        if (!StartupControl.installRecommendedApp(service.getApplicationContext())) {
                                            RecommendUtil.installRecommendedApk();
                                        }
                                        service.notificationManager.cancel(notificationId);
                                    } else {
                                        service.notificationManager.notify(notificationId, notification);
                                    }
                                } else {
                                    service.notificationManager.notify(notificationId, notification);
                                }
                                // Reached after every completion path, but not after a failure.
                                service.stopSelf(); //停止service
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 初始化消息
     *
     * @param notificationId 通知id标志唯一的通知
     */
    private void initNotification(int notificationId) {
        // Uses the platform download icon, and the ticker text is the local service started
        // string.
        notification = new Notification(android.R.drawable.stat_sys_download,
                service.getResources().getString(R.string.common__local_service_started),
                System.currentTimeMillis());// 第二个参数为通知显示的内容
        Intent intent = new Intent();// 创建Intent对象
        intent.putExtra(DownloadServiceActivity.EXTRA_DOWNLOADING, true);
        // The initial tap intent has no target component and uses request code 0; message 3 or
        // completion replaces it.
        pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, intent, 0);// 将Intent封装进PendingIntent中
        updateNotification(notification, pendingIntent, notificationId, 0, 0);
    }

    /**
     * 启动通知消息
     *
     * @param notification    通知对象
     * @param pendingIntent   pendingIntent 通知消息需要跳转的地点所在的Intent封装类
     * @param notificationId  通知id标志唯一的通知
     * @param progress        0~100 显示在通知消息上的进度条百分比
     * @param speed           KB/s 显示在通知消息上的下载速度
     */
    public void updateNotification(Notification notification, PendingIntent pendingIntent, int notificationId,
            int progress, float speed) {
        // Reposting with the same id replaces the visible notification. The text reads as the
        // progress label, the percentage, the speed label and the KB/s value.
        notification.setLatestEventInfo(service, fileName,
                service.getResources().getString(R.string.common__download_progress) + progress + "% " + service
                        .getResources().getString(R.string.common__download_speed) + speed + "KB/s",
                pendingIntent);// 修改显示的内容
        service.notificationManager.notify(notificationId, notification);
    }

    @Override
    public void run() {
        super.run();

        // Missing folders are created before the download starts.
        File savefileFolder = new File(savePath);

        if (savefileFolder == null) {
            handler.sendEmptyMessage(2);
            return;
        }
        if (!savefileFolder.exists()) {
            savefileFolder.mkdirs();
        }

        //删除同名文件
        File fileExist = new File(savePath + fileName);
        if (fileExist != null && fileExist.exists()) {
            fileExist.delete();
        }
        handler.sendEmptyMessage(2);

        // Sets the starting time for the first speed calculation.
        lastUpdateTime = System.currentTimeMillis();

        //注册下载监听
        DownloadStateManager.getInstance().addListener(new ProgressListener() {
            @Override
            public void onProgress(ProgressData data) {
                Message message = new Message();
                // A null report or a FAILURE state becomes message 3. Every other report is posted
                // as message 5 with the ProgressData attached.
                if (data == null || data.state == DownloadState.FAILURE) {
                    handler.sendEmptyMessage(3);
                } else {
                    message.what = 5;
                    message.obj = data;
                    handler.sendMessage(message);
                }
            }
        }, url + savePath + fileName);


        //开始下载APK文件
        NetworkClient.getInstance(service).fetch(url, savePath + fileName);
    }
}
