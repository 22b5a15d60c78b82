/*
 * Runs one file download on its own thread and mirrors it in a custom notification and in messages
 * broadcast through DownloadService. run picks the target path, prepares the file and starts the
 * HTTP client with a callback that turns each event into a message for handler, which then runs
 * onSuccess, onProgress, onFailure, onPathInvalid or onCancelled on the thread that built the
 * task. The task is shared with the service through DownloadService.downloadTasks under its
 * notification id, and its notification is posted through service.notificationManager. Resuming
 * never restarts a thread: togglePause builds a new task that reuses the notification object.
 */
package com.renvozo.library.net;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.net.util.ResourceUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 下载任务工作线程
 */
class DownloadTask extends Thread {
    final DownloadService service;
    private String saveDir;
    /**
     * May be null; each use is guarded.
     */
    private DownloadListener2 listener;
    private String fileName = "美图秀秀下载文件.file";
    private String fileType = null;
    private int notificationId;
    private Notification notification = null;
    /**
     * A non-null notification passed to the constructor marks a resumed task: run then keeps the
     * given file name and the partial file, and onSuccess broadcasts 30007 instead of saving a
     * record.
     */
    private boolean hasNotification = false;
    private boolean resumable = false;
    long downloadedBytes = 0;
    long totalBytes = 0;
    String url;
    /**
     * Stays -1 until onConnected stores the HTTP client's request id, which togglePause and cancel
     * pass to BaseHttpClient.setGlobalLimit.
     */
    int requestId = -1;
    /**
     * -1 before connecting, 0 while downloading (set in onConnected or after a resume), 1 after a
     * pause or failure; updateStateButton picks the button from it.
     */
    int state = -1;
    private String filePath;
    private PendingIntent pendingIntent;

    /**
     * Rejects an empty URL with IllegalArgumentException before storing anything. The handler
     * field is created during construction, so the constructing thread must have a Looper and
     * becomes the thread that runs every handler callback.
     */
    public DownloadTask(DownloadService service, int notificationId, Notification notification, String url, String saveDir, String fileName, String fileType, boolean resumable, DownloadListener2 listener) {
        super();
        this.service = service;
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url不能为空");
        }
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.fileType = fileType;
        this.resumable = resumable;
        this.listener = listener;
        this.notificationId = notificationId;
        this.notification = notification;
        hasNotification = notification != null;
        if (hasNotification) {
            this.notification = notification;
        }
    }

    /**
     * @param title          通知标题中显示的文件名
     * @param showNotice     是否显示继续/取消按钮并使通知不可清除
     * @param notificationId 根据notificationId 更新通知栏
     */
    private Notification buildNotification(String title, boolean showNotice, int notificationId, int progress) {

        // Builds a legacy Notification whose content is a custom RemoteViews layout looked up by
        // name through ResourceUtil, with a progress bar out of 100, percent text, prefixed title
        // and the system download icon; its content intent wraps an empty Intent until onFinished
        // replaces it with one that views the file.
        Context context = service.getApplicationContext();
        Notification notification;
        notification = new Notification(android.R.drawable.stat_sys_download, service.getResources().getString(ResourceUtil.getStringId(service.getApplicationContext(), "meitu_netlib_service_started")), System.currentTimeMillis());
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), ResourceUtil.getLayoutId(service.getApplicationContext(), "meitu_netlib_download_notification"));
        remoteViews.setProgressBar(ResourceUtil.getId(service.getApplicationContext(), "progress_bar"), 100, progress, false);
        remoteViews.setTextViewText(ResourceUtil.getId(service.getApplicationContext(), "tv_progress"), progress + "%");
        remoteViews.setTextViewText(ResourceUtil.getId(service.getApplicationContext(), "tv_title"), context.getResources().getString(ResourceUtil.getStringId(service.getApplicationContext(), "meitu_netlib_notification_prefix")) + title);
        remoteViews.setTextViewText(ResourceUtil.getId(service.getApplicationContext(), "tv_description"), "");
        remoteViews.setImageViewResource(ResourceUtil.getId(service.getApplicationContext(), "imgView_icon"), android.R.drawable.stat_sys_download);
        notification.contentView = remoteViews;
        notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        if (showNotice) { //通知不可以清除
            // The ongoing flag is set only above SDK 10; on older versions the buttons are hidden
            // below and the notification stays clearable.
            if (Build.VERSION.SDK_INT > 10) {
                notification.flags = Notification.FLAG_ONGOING_EVENT;
            }
            //生成Action Intent
            //继续按钮
            String continueAction = buildAction(notificationId, "continue");
            // Each button gets its own PendingIntent to DownloadService carrying an action such as
            // "7:continue" for notification 7.
            PendingIntent continueIntent = buildActionIntent(service.getApplicationContext(), continueAction);
            remoteViews.setOnClickPendingIntent(ResourceUtil.getId(service.getApplicationContext(), "btn_continue"), continueIntent);
            remoteViews.setViewVisibility(ResourceUtil.getId(service.getApplicationContext(), "btn_continue"), View.VISIBLE);
            //取消按钮
            String cancelAction = buildAction(notificationId, "cancel");
            PendingIntent cancelIntent = buildActionIntent(service.getApplicationContext(), cancelAction);
            remoteViews.setViewVisibility(ResourceUtil.getId(service.getApplicationContext(), "btn_cancel"), View.VISIBLE);
            remoteViews.setOnClickPendingIntent(ResourceUtil.getId(service.getApplicationContext(), "btn_cancel"), cancelIntent);
            // Posting happens here only on this branch; a notification built with showNotice false
            // must be posted by the caller.
            showPauseNotification(notification, notificationId);
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            remoteViews.setViewVisibility(ResourceUtil.getId(service.getApplicationContext(), "btn_continue"), View.GONE);
            remoteViews.setViewVisibility(ResourceUtil.getId(service.getApplicationContext(), "btn_cancel"), View.GONE);
        }
        if (Build.VERSION.SDK_INT <= 10) {
            hideButtons(remoteViews);
        }
        return notification;
    }

    /**
     * @description 创建进度为0的初始通知
     */
    private void updateNotification(int progress) {
        // Keeps the built notification in the field so onProgress's null check passes and later
        // updates edit these same views; with showNotice true, buildNotification also posts it.
        notification = buildNotification(fileName, true, notificationId, 0);
    }

    private void showPauseNotification(Notification notification, int notificationId) {
        // Gives the continue button the pause label on orange, matching state 0 in
        // updateStateButton, then posts under notificationId, replacing any notification shown
        // with that id.
        int btnContinueId = ResourceUtil.getId(service.getApplicationContext(), "btn_continue");
        notification.contentView.setTextViewText(btnContinueId,service.getResources().getString(ResourceUtil.getStringId(service.getApplicationContext(), "meitu_netlib_pause")));
        notification.contentView.setInt(btnContinueId, "setBackgroundResource", ResourceUtil.getDrawableId(service.getApplicationContext(), "meitu_netlib_gradient_orange"));
        hideButtons(notification.contentView);
        service.notificationManager.notify(notificationId, notification);
    }


    private void onProgress(Message msg) {
        DownloadProgress downloadProgress = (DownloadProgress) msg.obj;
        downloadedBytes = downloadProgress.downloadedBytes;
        totalBytes = downloadProgress.totalBytes;
        if (notification == null || notification.contentView == null) {
            return;
        }
        // The percent is truncated: 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99.
        int progress = (int) (((float) downloadedBytes / (float) totalBytes) * 100.0f);
        // Only percents that are multiples of DownloadService.initialId and higher than
        // lastProgress are reported, which limits notification updates and broadcasts; since
        // lastProgress starts at 0, a 0% report never passes.
        if (progress % DownloadService.initialId == 0 && progress > lastProgress) {
            lastProgress = progress;
            Message msgProgress = Message.obtain(null, 30003, progress, progress);
            service.broadcastMessage(msgProgress);
            updateProgress(progress);
            // The success callback's 100 of 100 gives exactly 100, so completion starts here once
            // that value passes the test above; the delayed run stays on the handler thread
            // because new Handler() binds to the current Looper.
            if (progress >= 100) {
                //延迟300毫秒后处理下载完成
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFinished();
                    }
                }, 300);
            }
        }
    }


    /**
     * Highest percent already shown; a resumed task is a new object, so it restarts at 0 while
     * drawing into the same notification.
     */
    private int lastProgress;

    /**
     * Checks the SDK itself, so it can be called on any version; on 10 or lower continue is
     * removed from the layout while cancel keeps its space but is not shown.
     */
    private void hideButtons(RemoteViews remoteViews) {
        if (Build.VERSION.SDK_INT <= 10) {
            remoteViews.setViewVisibility(ResourceUtil.getId(service.getApplicationContext(), "btn_continue"), View.GONE);
            remoteViews.setViewVisibility(ResourceUtil.getId(service.getApplicationContext(), "btn_cancel"), View.INVISIBLE);
        }
    }

    //下载完成的时候点击通知栏也可以打开文件
    final void onFinished() {
        // Needs filePath from run and a non-null notification, which onProgress has checked. With
        // no extension the type stays "", and MimeTypeMap returns null for an unknown one; either
        // way the ACTION_VIEW intent still targets the file URI.
        String ext = FileUtils.getFileExtension(filePath);
        String mimeType = "";
        if (!TextUtils.isEmpty(ext)) {
            MimeTypeMap map = MimeTypeMap.getSingleton();
            mimeType = map.getMimeTypeFromExtension(ext);
        }
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Turns the progress notification into a completion one that plays the default sound,
        // clears on tap and opens the file.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = pendingIntent;
        notification.setLatestEventInfo(service, "下载完成", fileName, pendingIntent);
        // True from the listener means it manages the notification, so the completion notification
        // is not posted again below.
        boolean manager = false;
        if (listener != null) {
            manager = listener.onComplete(service.getApplicationContext(), new DownloadInfo(url, filePath, fileName, 0, notificationId));
        }
        Message msgCompleted = Message.obtain(null, 30004, 0, 0);
        msgCompleted.setData(new DownloadInfo(this.url, filePath, fileName, 0, notificationId).toBundle());
        service.broadcastMessage(msgCompleted);
        //先移除通知，未由用户管理通知栏时再显示完成通知
        service.notificationManager.cancel(notificationId);
        if (!manager) {
            service.notificationManager.notify(notificationId, notification);
        }
    }


    private void updateProgress(int progress) {
        // Rewrites every view of the layout, not only the bar, and reposts under notificationId so
        // the shown notification is replaced; the content intent goes back to an empty Intent.
        RemoteViews remoteViews = notification.contentView;
        remoteViews.setProgressBar(ResourceUtil.getId(service.getApplicationContext(), "progress_bar"), 100, progress, false);
        remoteViews.setTextViewText(ResourceUtil.getId(service.getApplicationContext(),"tv_progress"), progress + "%");
        remoteViews.setTextViewText(ResourceUtil.getId(service.getApplicationContext(),"tv_title"), service.getResources().getString(ResourceUtil.getStringId(service.getApplicationContext(), "meitu_netlib_notification_prefix")) + fileName);
        remoteViews.setTextViewText(ResourceUtil.getId(service.getApplicationContext(),"tv_description"), "");
        remoteViews.setImageViewResource(ResourceUtil.getId(service.getApplicationContext(),"imgView_icon"), android.R.drawable.stat_sys_download);
        notification.contentIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        service.notificationManager.notify(notificationId, notification);
    }

    private void onSuccess(Message msg) {
        if (!hasNotification) { //下载启动的时候，保存记录
            // state is saved as it stands when this message is handled: -1, or 0 if onConnected
            // has already run.
            new DownloadDatabase().saveState(service, this.url, state);
            if (listener != null) {
                listener.onSuccess(service.getApplicationContext(), new DownloadInfo(url, filePath, fileName, 0, notificationId));
            }
            Message msgCompleted = Message.obtain(null, 30001, 0, 0);
            msgCompleted.setData(new DownloadInfo(this.url, filePath, fileName, 0, notificationId).toBundle());
            service.broadcastMessage(msgCompleted);
        } else {    //恢复暂停的任务
            // A resumed task neither saves a record nor calls the listener.
            Message msgStarted = Message.obtain(null, 30007, 0, 0);
            msgStarted.setData(new DownloadInfo(this.url, filePath, fileName, 0, notificationId).toBundle());
            service.broadcastMessage(msgStarted);
        }
    }


    private void updateStateButton() {
        // Assumes notification is non-null; reposting under the same id replaces the shown one.
        RemoteViews remoteViews = notification.contentView;
        int btnContinueId = ResourceUtil.getId(service.getApplicationContext(),"btn_continue");
        //绿色:继续 橙色:暂停
        String drawable = (state == 1) ? "meitu_netlib_gradient_green" : "meitu_netlib_gradient_orange";
        remoteViews.setInt(btnContinueId, "setBackgroundResource", ResourceUtil.getDrawableId(service.getApplicationContext(), drawable));
        //暂停:pause 继续:continue
        String btnTxt = (state == 1) ? "meitu_netlib_continue" : "meitu_netlib_pause";
        remoteViews.setTextViewText(btnContinueId, service.getResources().getString(ResourceUtil.getStringId(service.getApplicationContext(), btnTxt)));
        notification.contentIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        service.notificationManager.notify(notificationId, notification);
    }

    final void onFailure(Message msg) {
        // Landscape uses the service's own toast helper, otherwise a short Toast; both show the
        // file name followed by the failure text.
        if (DownloadService.isLandscape(service.getApplicationContext())) {
            DownloadService.showToast(service.getApplicationContext(), fileName + service.getApplicationContext().getString(ResourceUtil.getStringId(service.getApplicationContext(), "meitu_netlib_download_failed")));
        } else {
            Toast.makeText(service.getApplicationContext(), fileName + service.getApplicationContext().getString(ResourceUtil.getStringId(service.getApplicationContext(), "meitu_netlib_download_failed")), Toast.LENGTH_SHORT).show();
        }
        //暂停任务
        state = 1;
        updateStateButton();
        Message msgFailed = Message.obtain(null, 30002, 0, 0);
        service.broadcastMessage(msgFailed);
        // On SDK 10 or lower, where hideButtons keeps both buttons out of view, and for error
        // -4001, the failed task is cancelled, which reaches onCancelled through message 6.
        if (Build.VERSION.SDK_INT <= 10 || msg.arg1 == -4001) {
            cancel(false);
        }
    }


    final void onPathInvalid(Message msg) {
        if (DownloadService.isLandscape(service.getApplicationContext())) {
            DownloadService.showToast(
                    service.getApplicationContext(),
                    service.getApplicationContext().getResources().getString(ResourceUtil.getStringId(service.getApplicationContext(), "meitu_netlib_path_invalidate"))
            );
        } else {
            Toast.makeText(service.getApplicationContext(), service.getApplicationContext().getResources().getString(ResourceUtil.getStringId(service.getApplicationContext(), "meitu_netlib_path_invalidate")), Toast.LENGTH_SHORT).show();
        }
    }


    final void onCancelled(Message msg) {
        // Runs on the handler thread after cancel sends message 6, so the task is already out of
        // downloadTasks.
        service.notificationManager.cancel(notificationId);
        //删除下载记录
        new DownloadDatabase().deleteByUrl(service, this.url);
        if (listener != null) {
             listener.onCancel(service.getApplicationContext(), new DownloadInfo(url, filePath, fileName, 0, notificationId));
        }
        Message msgCancel = Message.obtain(null, 30005, 0, 0);
        msgCancel.setData(new DownloadInfo(this.url, filePath, fileName, 0, notificationId).toBundle());
        service.broadcastMessage(msgCancel);
    }


    /**
     * 构建一个pending intent,并且依据通知栏id部分区别这个intent
     *
     * @param action ActionString
     * @return PendingIntent
     */
    public PendingIntent buildActionIntent(Context context, String action) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("com.renvozo.netlib.download.msg", action);
        // Extras do not make PendingIntents distinct, so the action's hash serves as the request
        // code; with one shared code and FLAG_UPDATE_CURRENT, "7:cancel" would overwrite the extra
        // of "7:continue".
        return PendingIntent.getService(context, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 生成一个和通知栏id相关的Action
     *
     * @param id  通知id
     * @param msg 消息
     * @return Action
     */
    public String buildAction(int id, String msg) {
        return String.valueOf(id) + ":" + msg;
    }

    /**
     * 切换下载状态
     */
    public void togglePause() {
        // A Thread cannot be started twice, so resuming registers a new DownloadTask under the
        // same notification id and starts it; passing the existing notification sends that task
        // down the resumed path in run and onSuccess. This object just sets state 0 so the button
        // it redraws shows pause.
        if (state == 1) { //切换成下载
            Log.d("", "====== pause: " + notificationId);
            DownloadService.downloadTasks.remove(notificationId);
            DownloadTask downloadTask = new DownloadTask(service, notificationId, notification, url, saveDir, fileName, fileType, resumable, listener);
            DownloadService.downloadTasks.put(notificationId, downloadTask);
            downloadTask.start();
            state = 0;
        } else {  //切换成暂停
            Log.d("", "====== cancel: " + requestId);
            // Pausing hands requestId to BaseHttpClient.setGlobalLimit and leaves the task in
            // downloadTasks.
            BaseHttpClient.setGlobalLimit(requestId);
            state = 1;
        }
        updateStateButton();
    }

    public void cancel(boolean complete) {
        // Does what pausing does with requestId, then leaves notification, record and listener
        // work to onCancelled on the handler thread.
        DownloadService.downloadTasks.remove(notificationId);
        BaseHttpClient.setGlobalLimit(requestId);
        handler.sendEmptyMessage(6);
    }




    /**
     * Bound to the Looper of the thread that constructed the task; HTTP callbacks post here so
     * notification, toast and listener work all run on that thread. Unhandled codes are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    onSuccess(msg);
                    break;
                case 3:
                    onFailure(msg);
                    break;
                case 5:
                    onProgress(msg);
                    break;
                case 4:
                    onPathInvalid(msg);
                    break;
                case 6:
                    onCancelled(msg);
                    break;
            }
        }
    };

    @Override
    public void run() {
        super.run();
        // Only a fresh task resolves its name and builds the first notification; a resumed one
        // keeps both.
        if (!hasNotification) {
            fileName = service.resolveFileName(service.savePath, url);
            updateNotification(notificationId);
        }
        // A configured savePath wins; otherwise saveDir and fileName are joined as is, so saveDir
        // needs a trailing separator. If isDirectoryPath accepts the path, the name is appended:
        // "/sdcard/dl" and "/sdcard/dl/" both become "/sdcard/dl/a.apk" for "a.apk".
        filePath = TextUtils.isEmpty(service.savePath) ? saveDir + fileName : service.savePath;
        if (service.isDirectoryPath(filePath)) {
            filePath += (filePath.endsWith("/") ? fileName : "/" + fileName);
        }

        File file = new File(filePath);
        // A fresh task deletes an existing file so the download starts empty; a resumed task keeps
        // the partial file.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        } else {
            if (file != null && file.exists() && !hasNotification) {
                file.delete();
            }
        }
        // Queued before the download call, so the start work in onSuccess is handled on the
        // handler thread.
        handler.sendEmptyMessage(2);
        // Callbacks record the request id or package their data into handler messages; onSuccess
        // also deletes the URL's stored record.
        ResponseCallback<Integer> responseCallback = new ResponseCallback<Integer>() {
            @Override
            public void onConnected(int requestID) {
                super.onConnected(requestID);
                requestId = requestID;
                state = 0;
            }

            @Override
            public void onStateChanged(int requestID, int state) {
                super.onStateChanged(requestID, state);
            }

            @Override
            public void onError(int requestID, int error, Exception throwable) {
                super.onError(requestID, error, throwable);
                // The error code travels in arg1, which onFailure checks for -4001.
                Message msg = handler.obtainMessage(3);
                msg.arg1 = error;
                handler.sendMessage(msg);
            }

            @Override
            public void onDownloadProgress(int requestID, long downloaded, long total) {
                super.onDownloadProgress(requestID, downloaded, total);
                DownloadProgress downloadProgress = new DownloadProgress(service, total, downloaded);
                Message msg = new Message();
                msg.what = 5;
                msg.obj = downloadProgress;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(int requestID, Integer statusCode, String contents) {
                super.onSuccess(requestID, statusCode, contents);
                // Reports 100 of 100 so onProgress computes exactly 100 and can start onFinished.
                DownloadProgress downloadProgress = new DownloadProgress(service, 100L, 100L);
                downloadProgress.state = DownloadService.DownloadState.SUCCESS;
                Message msg = new Message();
                msg.what = 5;
                msg.obj = downloadProgress;
                handler.sendMessage(msg);
                //删除下载列表
                new DownloadDatabase().deleteByUrl(service, DownloadTask.this.url);
            }

            @Override
            public void onAborted(int requestID) {
                super.onAborted(requestID);
            }
        };
        //开始下载
        HttpNetClient httpNetClient = HttpFactory.getGetter();
        HashMap<String, Object> headers = new HashMap<String, Object>();
        headers.put("FILE-TYPE", fileType);
        httpNetClient.setHeaders(headers);
        // Tasks that allow resuming use resumeDownload, whether fresh or resumed. Others use
        // downloadFile.
        if (resumable) {
            httpNetClient.resumeDownload(service, url, filePath, responseCallback);
        } else {
            httpNetClient.downloadFile(service, url, filePath, responseCallback);
        }
    }
}
