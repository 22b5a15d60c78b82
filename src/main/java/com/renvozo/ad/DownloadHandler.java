/*
 * Turns integer message codes from the download thread into toasts and notification changes on
 * this handler's looper thread. Code 2 announces the start, 3 marks a failure, 4 reports an
 * unusable save path and 5 carries progress data. It keeps the last percent shown, so progress
 * only moves forward. On completion it either opens the file or leaves a finished notification,
 * then stops the download service.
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
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.net.ProgressData;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import java.io.File;

class DownloadHandler extends Handler {
	/**
	 * Last percent shown in the notification. It starts at 0, so an update fires only once the
	 * percent rises above it.
	 */
	protected int lastProgress;
	final AdDownloadThread thread;

	DownloadHandler(AdDownloadThread thread) {
		this.thread = thread;
	}


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// BEGIN THREAD
			case 2:
				ToastUtils.showToastWithDuration(thread.service.getResources()
						.getString(R.string.common__local_service_started)
						+ ":" + thread.apkname,
						ToastUtils.durationShort);
				break;
			// FAIL
			case 3:
				ToastUtils.showToast(thread.apkname
						+ BaseApplication.getApplication().getString(
								R.string.common__download_fail));
				// The failure notification reopens DownloadServiceActivity with the failed flag
				// and the notification id. Using notificationId as the request code with
				// FLAG_UPDATE_CURRENT keeps one PendingIntent per download.
				Intent notificationintent = new Intent(thread.service.getApplicationContext(),
						DownloadServiceActivity.class);
				notificationintent.putExtra(
						DownloadServiceActivity.EXTRA_DOWNLOAD_FAILED, true);
				notificationintent.putExtra(
						DownloadServiceActivity.EXTRA_NOTIFICATION_ID,
						thread.notificationId);
				thread.notificationIntent = PendingIntent.getActivity(thread.service.getApplicationContext(),
						thread.notificationId, notificationintent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				thread.notification.setLatestEventInfo(thread.service, thread.apkname,
						BaseApplication.getApplication()
								.getString(R.string.common__download_fail),
						thread.notificationIntent);

				thread.service.notificationManager.notify(thread.notificationId,
						thread.notification);
				break;
			// NO ENABLE
			case 4:
				ToastUtils.showToastWithDuration(thread.service.getResources()
						.getString(R.string.common__savepath_inable),
						ToastUtils.durationShort);
				break;
			// UPDATE PROGRESS BAR
			case 5:
				ProgressData progress = (ProgressData) msg.obj;
				if (progress != null) {
					// The sizes are copied onto the thread even when there is no notification to
					// update, before the early return below.
					thread.completedSize = progress.completedSize;
					thread.totalSize = progress.totalSize;
					if (thread.notification == null 
							|| thread.notification.contentView == null) {
						return;
					}

					// For example, 50 of 200 bytes gives 25. With a total of 0 and nothing done,
					// the division yields NaN, which casts to 0, so no update fires.
					int percent = (int) (((float) thread.completedSize / thread.totalSize) * 100);

					// Only percents that are a multiple of the service's notificationType step and
					// exceed the last one shown update the notification, which limits redraws and
					// skips repeats.
					if (percent % AdDownloadService.notificationType == 0  && percent > lastProgress) {
						long currentTime = System.currentTimeMillis();
						long usedTime = currentTime - thread.lastUpdateTime;
						// Speed is one step's share of the total in bytes (totalSize / 100 * step)
						// divided by the milliseconds since the last update, which approximates
						// KB/s, truncated to two decimals. With 1,000,000 bytes, a step of 5 and
						// 2000 ms: 10000 * 5 / 2000 = 25.0.
						float speed = ((int) ((thread.totalSize / 100f
								* AdDownloadService.notificationType / usedTime) * 100))/100f;
						thread.lastUpdateTime = currentTime;

						
						Debug.debug(AdDownloadService.TAG,
								"handleMessage fileName="+thread.apkname+
								" notificationId="+thread.notificationId+
								" progress="+percent+ 
								" usedTime="+usedTime+
								" speed="+speed+
								" compeleteSize="+thread.completedSize+
								" contentSize="+thread.totalSize);
						thread.updateNotification(thread.notification,
								thread.notificationIntent,
								thread.notificationId, percent, speed);
						lastProgress = percent;

						// Below 100% the method stops here unless the progress state already
						// reports SUCCESS.
						if (percent < 100
								&& progress.state != ProgressData.DownloadState.SUCCESS) {
							return;
						}
						notificationintent = new Intent(
								thread.service.getApplicationContext(), DownloadServiceActivity.class);
						notificationintent.putExtra(
								DownloadServiceActivity.EXTRA_URL, thread.savePath
										+ thread.apkname);
						notificationintent.putExtra(
								DownloadServiceActivity.EXTRA_NOTIFICATION_ID,
								thread.notificationId);

						thread.notificationIntent = PendingIntent.getActivity(
								thread.service.getApplicationContext(),
								thread.notificationId, notificationintent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						// On completion the notification plays the default sound and points to
						// DownloadServiceActivity with the saved file path.
						thread.notification.defaults = Notification.DEFAULT_SOUND;
						thread.notification
								.setLatestEventInfo(
										thread.service,
										BaseApplication
												.getApplication()
												.getString(
														R.string.common__the_download),
										thread.savePath + thread.apkname,
										thread.notificationIntent);
						if (thread.autoOpen) {
							String fileType = FileUtils.getFileExtension(thread.savePath
									+ thread.apkname);
							// The MIME type stays empty when the file has no extension, and an
							// unknown extension yields null from MimeTypeMap.
							String mime = "";
							if (!TextUtils.isEmpty(fileType)) {
								mime = MimeTypeMap.getSingleton()
										.getMimeTypeFromExtension(fileType);
							}
							File file = new File(thread.savePath + thread.apkname);
							notificationintent = new Intent(
									Intent.ACTION_VIEW);
							notificationintent.setDataAndType(Uri.fromFile(file), mime);
							// NEW_TASK is required because the activity is started from the
							// application context, not from an activity.
							notificationintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							thread.service.getApplication()
									.startActivity(notificationintent);
							// When the file is opened directly, the notification is removed
							// instead of being shown as finished.
							thread.service.notificationManager
									.cancel(thread.notificationId);
						} else {
							thread.service.notificationManager.notify(
									thread.notificationId, thread.notification);
						}
						// The service is stopped after completion in both branches, whether the
						// file was opened or not.
						thread.service.stopService(new Intent(
								thread.service.getApplicationContext(), AdDownloadService.class));
					}

				}
				break;
					default:
				break;
		}
	}
}
