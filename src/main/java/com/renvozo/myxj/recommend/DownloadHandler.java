/*
 * Turns download events into toasts, notification updates and the install step, on the looper of
 * the thread that built its DownloadThread. DownloadThread.run and DownloadProgressListener post
 * messages, and handleMessage reads and writes that thread's completedSize, totalSize, lastTime,
 * notification and pendingIntent, plus the service's fileName and notificationManager. Once
 * progress reaches 100% or the state is SUCCESS, it renames the file to .apk, points the
 * notification at it or opens it, and stops the service.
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

class DownloadHandler extends Handler {
		 /**
		  * Highest percentage drawn so far; because it starts at 0, 0% is never redrawn.
		  */
		 protected int lastProgress;
		 final DownloadThread downloadThread;

		 /**
		  * Handler() binds to the constructing thread's looper. DownloadThread is built in the
		  * service's onStartCommand or onBind, which run on the main thread, so toasts and
		  * notifications are handled there.
		  */
		 DownloadHandler(DownloadThread downloadThread){
		     super();
		     this.downloadThread=downloadThread;
		 }
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// These codes must equal the service's msgStarted 2, msgFailed 3 and msgPathUnusable
			// 4, and the 5 posted by DownloadProgressListener.
			switch(msg.what)
			{
				// 开始下载
				case 2:
					ToastUtils.showToastWithDuration(
							downloadThread.service.getResources().getString(R.string.common__local_service_started) + ":" + downloadThread.service.fileName, 
							ToastUtils.durationShort);
					break;
				// 保存路径不可用
				case 4:
					ToastUtils.showToastWithDuration(
							downloadThread.service.getResources().getString(R.string.common__savepath_inable), ToastUtils.durationShort);
					break;
				// 下载失败
				case 3:
					ToastUtils.showToast( downloadThread.service.fileName
							+  BaseApplication.getApplication().getString(R.string.common__download_fail));
					Intent intent1 = new Intent(
							downloadThread.service.getApplicationContext(),
							DownloadServiceActivity.class);
					intent1.putExtra(DownloadServiceActivity.EXTRA_DOWNLOAD_FAILED, true);
					intent1.putExtra(DownloadServiceActivity.EXTRA_NOTIFICATION_ID, downloadThread.notificationId);
					// Using notificationId as the request code with FLAG_UPDATE_CURRENT gives each
					// download its own PendingIntent; notifying with the same id then replaces the
					// progress notification.
					downloadThread.pendingIntent = PendingIntent.getActivity(
							downloadThread.service.getApplicationContext(), downloadThread.notificationId,
							intent1, PendingIntent.FLAG_UPDATE_CURRENT);
					downloadThread.notification.setLatestEventInfo(
							downloadThread.service,
							downloadThread.service.fileName,
							 BaseApplication.getApplication().getString(R.string.common__download_fail),
							downloadThread.pendingIntent);
					

					downloadThread.service.notificationManager.notify(downloadThread.notificationId, downloadThread.notification);
					break;
				// 下载进度
				case 5:
					ProgressData data = (ProgressData) msg.obj;
					if (data != null)
					{
						//显示下载进度
						downloadThread.completedSize = data.completedSize;
						downloadThread.totalSize = data.totalSize;
						if (downloadThread.notification != null && downloadThread.notification.contentView != null)
						{
							// The percentage is truncated: 512 of 2048 bytes gives 25. With
							// totalSize 0 the result is NaN, which casts to 0 and is then dropped
							// by the lastProgress check.
							int prog = (int) ( downloadThread.completedSize * 1f
									/  downloadThread.totalSize * 100);
							//每N进度显示一次
							if(prog%RecommendDownloadService.progressStep!=0){
								break;
							}
							if(prog<=lastProgress){
							    break;
							}
							long nowTime=System.currentTimeMillis();
							long usedTime=nowTime- downloadThread.lastTime;
							// Speed assumes one step of bytes (totalSize/100*progressStep) arrived
							// since lastTime, giving bytes per millisecond, roughly KB/s, kept to
							// two decimals: 1,000,000 bytes, step 1 and 500 ms give 20.0.
							float speed=(int) ( downloadThread.totalSize/100f * RecommendDownloadService.progressStep/usedTime*100f)/100f;
							// KB/s
							downloadThread.lastTime=nowTime;
							Debug.d(RecommendDownloadService.logTag,"handleMessage fileName="+ downloadThread.service.fileName+" notificationId="+ downloadThread.notificationId+" progress="+prog+" usedTime="+usedTime+" speed="+speed+" compeleteSize="+ downloadThread.completedSize+" contentSize="+ downloadThread.totalSize);
							downloadThread.updateNotification(downloadThread.notification,  downloadThread.pendingIntent,  downloadThread.notificationId, prog,speed);
							lastProgress=prog;
							//下载未完成数据不处理
							
							if (prog < 100 && data.state != DownloadState.SUCCESS)
							{
								break;
							}
							// Renames the raw file that DownloadThread.run fetched. The thread's
							// fileName is fixed at construction, unlike service.fileName, which a
							// later request can overwrite.
							new File( downloadThread.savePath +  downloadThread.fileName).renameTo(
									new File( downloadThread.savePath +  downloadThread.fileName
											+ ".apk"));

							Intent intent = new Intent(
									downloadThread.service.getApplicationContext(),
									DownloadServiceActivity.class);
							intent.putExtra(DownloadServiceActivity.EXTRA_URL,
									 downloadThread.savePath +  downloadThread.fileName
									+ ".apk");
							intent.putExtra(DownloadServiceActivity.EXTRA_NOTIFICATION_ID, downloadThread.notificationId);

							downloadThread.pendingIntent =  PendingIntent.getActivity(downloadThread.service.getApplicationContext(), downloadThread.notificationId, intent,
													PendingIntent.FLAG_UPDATE_CURRENT);
							
							// The value is assigned, not ORed, so the completion notice uses only
							// the default sound.
							downloadThread.notification.defaults = Notification.DEFAULT_SOUND;
							downloadThread.notification.setLatestEventInfo( downloadThread.service, 
									BaseApplication.getApplication().getString(R.string.common__the_download), downloadThread.savePath
											+  downloadThread.fileName,
											downloadThread.pendingIntent);
							
							if (downloadThread.autoOpen)
							{
								String extension = FileUtils
										.getFileExtension( downloadThread.savePath
												+  downloadThread.fileName + ".apk");

								// A path with no extension leaves the MIME type empty, and
								// getMimeTypeFromExtension returns null for unknown extensions;
								// either value goes to setDataAndType.
								String mimetype = "";
								if (!TextUtils.isEmpty(extension))
								{
									MimeTypeMap myMime = MimeTypeMap
											.getSingleton();
									mimetype = myMime
											.getMimeTypeFromExtension(extension);
								}
								File file = new File( downloadThread.savePath
										+  downloadThread.fileName + ".apk");
								intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(file),
										mimetype);
								// NEW_TASK is needed because the activity is started from the
								// Application context.
								intent
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

								downloadThread.service.getApplication().startActivity(
										intent);
								
								// With autoOpen the viewer replaces the notification, so it is
								// cancelled; otherwise the notification is re-posted with the
								// completion text.
								downloadThread.service.notificationManager.cancel(downloadThread.notificationId);
							}
							else
							{
								downloadThread.service.notificationManager.notify(downloadThread.notificationId, downloadThread.notification);
							}
							
							// Runs after either branch and stops the service by its own class.
							downloadThread.service.stopService(new Intent(downloadThread.service, downloadThread.service.getClass()));
						}
					}
					break;
			}
		}
	}
