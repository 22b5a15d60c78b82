/*
 * Handles one download request. The constructor builds and posts a 0% notification on the caller's
 * thread. run() then prepares the folder, removes earlier files, posts msgStarted and hands the
 * fetch to NetworkClient with a listener. Fields without modifiers are shared with
 * DownloadHandler, which updates the sizes, lastTime, notification and pendingIntent on the
 * handler's thread and calls updateNotification.
 */
package com.renvozo.myxj.recommend;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;

import com.renvozo.ad.DownloadServiceActivity;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.net.DownloadStateManager;
import com.renvozo.net.NetworkClient;
import com.myetueutu.meiamera.R;

import java.io.File;

class DownloadThread extends Thread {
		
		int notificationId;
		String savePath;
		boolean autoOpen;
		long lastTime;
		private String url;
		long completedSize = 0;
		long totalSize = 0;
		int retries = 0;
		int timeoutSeconds = 30;
		Notification notification = null;
		PendingIntent pendingIntent;
		/**
		 * Built on the constructing thread, so its messages are handled there rather than on this
		 * worker thread.
		 */
		public Handler handler=new DownloadHandler(this);
		final RecommendDownloadService service;
		final String fileName;

		public DownloadThread(RecommendDownloadService service,int notificationId, String url, String savePath, boolean autoOpen){
		    super();
		    this.service=service;
		    // Copied once, so paths and renames stay fixed even if a later request overwrites the
		    // service's fileName.
		    this.fileName=service.fileName;
		    this.url=url;
		    this.savePath=savePath;
		    this.autoOpen=autoOpen;
		    this.notificationId=notificationId;
		    showInitialNotification(this.notificationId);
		}

		private void showInitialNotification(int notificationId)
		{
			notification = new Notification(android.R.drawable.stat_sys_download,
					service.getResources().getString(R.string.common__local_service_started),
					System.currentTimeMillis());
			// 先给出正在后台下载的通知
			Intent intent = new Intent();
			intent.putExtra(DownloadServiceActivity.EXTRA_DOWNLOADING, true);
			pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0,
					intent, 0);

			updateNotification(notification, pendingIntent, notificationId, 0, 0);
		}

		/**
		 * 
		 * @param notification 通知栏
		 * @param pendingIntent 下载过程中点击通知栏后执行的动作 
		 * @param notificationId 通知栏id
		 * @param strPer 总体进度的百分比
		 * @param s 速度
		 */
		public void updateNotification(Notification notification,
				PendingIntent pendingIntent, int notificationId, int strPer, float s)
		{
			// Posting with the same notificationId replaces the earlier notification; strPer 25
			// and s 20.0 read as the progress label, 25%, the speed label and 20.0KB/s.
			notification.setLatestEventInfo(service, service.fileName, 
					service.getResources().getString(R.string.common__download_progress)
					+ strPer + "% " + service.getResources().getString(R.string.common__download_speed) + s + "KB/s",
				pendingIntent);
			
			service.notificationManager.notify(notificationId, notification);
		}

		@Override
		public void run()
		{
			super.run();
			
			File f = new File(savePath);
			
			if (f == null)
			{
				handler.sendEmptyMessage(service.msgStarted);
			}
			else
			{
				if (!f.exists())
				{
					f.mkdirs();
				}
				// Deletes both a finished .apk and a raw file left by an earlier run, so the
				// handler's rename to .apk does not meet an existing target.
				File old = new File(savePath + fileName + ".apk");
				if (old != null && old.exists())
				{
					old.delete();
				}
				old = new File(savePath + fileName);
				if (old != null && old.exists())
				{
					old.delete();
				}
				
				handler.sendEmptyMessage(service.msgStarted);
				// Baseline for the handler's first speed figure.
				lastTime=System.currentTimeMillis();
				
				DownloadProgressListener listener = new DownloadProgressListener(this);
				// Registered before the fetch starts, so progress can reach the listener from the
				// start.
				DownloadStateManager.getInstance().addListener(listener, url + savePath + fileName);
				NetworkClient.getInstance(service).fetch(url, savePath
						+ fileName);
				 Debug.d( RecommendDownloadService.logTag , "mSavePath + fileName = " + savePath
						 + fileName);
			}
		}
	}
