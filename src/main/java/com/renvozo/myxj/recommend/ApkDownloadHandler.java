/*
 * Turns download messages posted to it into toasts, notification updates and, on completion, the
 * hand-off of the finished file and the end of the service. It works entirely through the state of
 * the ApkDownloadThread given to it: service, notification, pending intent, sizes and paths.
 * Progress is shown only in steps of RecommendDownloadServiceNew.progressStep percent, and
 * completion is checked only inside such a step update.
 */
package com.renvozo.myxj.recommend;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.renvozo.ad.DownloadServiceActivity;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.net.ProgressData;
import com.renvozo.net.ProgressData.DownloadState;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import java.io.File;

class ApkDownloadHandler extends Handler {
    final ApkDownloadThread outer;
    /**
     * Highest percent already shown; it starts at 0, so a step is shown only when it goes above
     * what was shown before.
     */
    protected int lastProgress;

    ApkDownloadHandler(ApkDownloadThread outer1) {
        outer = outer1;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 下载的排队中
            case 2:
                ToastUtils.showToastWithDuration(
                        outer.service.getResources().getString(R.string.common__local_service_started)
                                + ":" + outer.service.fileName,
                        ToastUtils.durationShort);
                break;
            case 3:
                ToastUtils.showToast(outer.service.fileName + BaseApplication
                        .getApplication().getString(R.string.common__download_fail));
                // On failure the notification is repointed at DownloadServiceActivity with the
                // failed flag; the notification id doubles as the request code, so
                // FLAG_UPDATE_CURRENT replaces this download's earlier intent and not another's.
                Intent intent1 = new Intent(outer.service.getApplicationContext(), DownloadServiceActivity.class);
                intent1.putExtra(DownloadServiceActivity.EXTRA_DOWNLOAD_FAILED, true);
                intent1.putExtra(DownloadServiceActivity.EXTRA_NOTIFICATION_ID, outer.notificationId);
                outer.pendingIntent = PendingIntent.getActivity(outer.service.getApplicationContext(), outer.notificationId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                outer.notification.setLatestEventInfo(outer.service, outer.service.fileName, BaseApplication
                        .getApplication().getString(R.string.common__download_fail), outer.pendingIntent);
                outer.service.notificationManager.notify(outer.notificationId, outer.notification);
                break;
            case 4:
                ToastUtils.showToastWithDuration(outer.service.getResources().getString
                        (R.string.common__savepath_inable), ToastUtils.durationShort);
                break;
            // 下载进度的通知
            case 5:
                ProgressData data = (ProgressData) msg.obj;
                // A message without progress data is dropped.
                if (data == null) {
                    break;
                }

                // The sizes are stored even when the notification cannot be updated.
                outer.completeSize = data.completedSize;
                outer.contentSize = data.totalSize;
                if (outer.notification == null || outer.notification.contentView == null) {
                    break;
                }

                // Example: 2,500,000 of 10,000,000 bytes gives 25.
                int percent = (int) ((outer.completeSize / (float) outer.contentSize) * 100);
                // With a step of 5, 25 is shown once; later messages still at 25, and any percent
                // between steps, are skipped.
                if (percent % RecommendDownloadServiceNew.progressStep == 0 && percent > lastProgress) {
                    long nowTime = System.currentTimeMillis();
                    long usedTime = nowTime - outer.lastUpdateTime;
                    // Bytes of one step divided by the milliseconds since the last shown step, cut
                    // to two decimals: 10,000,000 bytes, step 5 and 250 ms give 500,000 / 250 =
                    // 2000.0.
                    float speed = (int) (((outer.contentSize / (float) 100) * RecommendDownloadServiceNew.progressStep
                            / usedTime) * 100) / (float) 100;
                    outer.lastUpdateTime = nowTime;
                    Debug.d(RecommendDownloadServiceNew.logTag, "handleMessage fileName="
                            + outer.service.fileName + " notificationId=" + outer.notificationId
                            + " progress=" + percent + " usedTime=" + usedTime + " speed=" + speed
                            + " compeleteSize=" + outer.completeSize + " contentSize=" + outer.contentSize);
                    outer.updateNotification(outer.notification, outer.pendingIntent, outer.notificationId, percent,
                            speed);
                    lastProgress = percent;
                    // Completion is only checked after a step was shown, by reaching 100 percent
                    // or by the SUCCESS state.
                    if (percent >= 100 || data.state == DownloadState.SUCCESS) {
                        File file = new File(outer.savePath + outer.fileName);
                        File newFile = new File(outer.savePath + outer.fileName
                                + ".apk");

                        // The downloaded file is renamed with the .apk suffix, and every path
                        // after this uses the new name.
                        file.renameTo(newFile);
                        Intent intent = new Intent(outer.service.getApplicationContext(), DownloadServiceActivity.class);
                        intent.putExtra(DownloadServiceActivity.EXTRA_URL, outer.savePath + outer.fileName + ".apk");
                        intent.putExtra(DownloadServiceActivity.EXTRA_NOTIFICATION_ID, outer.notificationId);
                        // The notification now opens DownloadServiceActivity with the file path,
                        // replacing the earlier intent under the same request code.
                        outer.pendingIntent = PendingIntent.getActivity(outer.service.getApplicationContext(), outer.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        outer.notification.defaults = Notification.DEFAULT_SOUND;
                        outer.notification.setLatestEventInfo(outer.service, BaseApplication
                                .getApplication().getString(R.string.common__the_download), outer.savePath + outer.fileName, outer.pendingIntent);
                        if (outer.autoOpen) {
                            String ext = FileUtils.getFileExtension(outer.savePath + outer.fileName + ".apk");
                            // The type stays empty when the name has no extension; otherwise
                            // MimeTypeMap maps the extension.
                            String type = "";
                            if (!TextUtils.isEmpty(ext)) {
                                MimeTypeMap mime = MimeTypeMap.getSingleton();
                                type = mime.getMimeTypeFromExtension(ext);
                            }
                            file = new File(outer.savePath + outer.fileName + ".apk");
                            intent = new Intent("android.intent.action.VIEW");
                            intent.setDataAndType(Uri.fromFile(file), type);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Started from the application context, which is why
                            // FLAG_ACTIVITY_NEW_TASK is added above.
                            outer.service.getApplication().startActivity(intent);
                            // With the file opened at once the notification is cancelled;
                            // otherwise it stays as the completion notice below.
                            outer.service.notificationManager.cancel(outer.notificationId);
                        } else {
                            outer.service.notificationManager.notify(outer.notificationId, outer.notification);
                        }
                        // The service is stopped after completion either way.
                        outer.service.stopService(new Intent(outer.service.getApplicationContext(), outer.service.getClass()));
                    }
                }
                break;
            default:
                break;
        }
    }
}
