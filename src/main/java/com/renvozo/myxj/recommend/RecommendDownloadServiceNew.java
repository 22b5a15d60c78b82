/*
 * Handles requests the same way as RecommendDownloadService, but each request with url and
 * savePath starts an ApkDownloadThread with the same arguments instead of a DownloadThread.
 * onCreate sets notificationManager before any request arrives. fileName is overwritten by each
 * request and, like the message codes, is kept as a field.
 */
package com.renvozo.myxj.recommend;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.renvozo.library.util.Debug.Debug;

public class RecommendDownloadServiceNew extends Service
{
	String fileName="美颜相机下载文件.apk";
	Handler handler=new Handler();
	NotificationManager notificationManager;
	/**
	 * Its own static step, separate from RecommendDownloadService.progressStep, which
	 * DownloadHandler reads.
	 */
	public static  int progressStep=1;
	private static int counter=0;
	protected final int msgStarted = 2;
	protected final int msgFailed = 3;
	protected final int msgPathUnusable = 4;
	private final int msgProgress=5;
	
	public static String logTag="service";
	
	private static ServiceConnection connection=new RecommendDownloadServiceNewConnection();

	@Override
	public IBinder onBind(Intent intent)
	{
		// onBind reads the same extras as onStartCommand and also starts a download, but returns
		// no binder.
		String url = intent.getStringExtra("url");
		String savePath = intent.getStringExtra("savePath");
		int notificationId=intent.getIntExtra("notificationId", 0);
		boolean autoOpen = intent.getBooleanExtra("autoOpenDownloadedFile", false);
		fileName=intent.getStringExtra("name");
		Debug.d(logTag, "notificationId="+notificationId+" url="+url+" savePath="+savePath+" fileName="+fileName);
		if (url != null && savePath != null)
		{
			ApkDownloadThread downloadThread = new ApkDownloadThread(this,notificationId, url, savePath, autoOpen);
			downloadThread.start();
		}

		return null;
	}


	@Override
	public void onCreate(){
		notificationManager=(NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy()
	{
		Debug.d(logTag, "onDestroy ");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Debug.d(logTag, "RecommendDownloadServiceNew onStartCommand startId="+startId);
		// A null intent, as on a sticky restart, starts no thread and just returns the default
		// result.
		if (intent==null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String url = intent.getStringExtra("url");
		String savePath = intent.getStringExtra("savePath");
		int notificationId=intent.getIntExtra("notificationId", 0);
		boolean autoOpen = intent.getBooleanExtra("autoOpenDownloadedFile", false);
		fileName=intent.getStringExtra("name");
		Debug.d(logTag, "notificationId="+notificationId+" url="+url+" savePath="+savePath+" fileName="+fileName);
		// Both url and savePath are required; notificationId defaults to 0 and autoOpen to false.
		if (url != null && savePath != null)
		{
			ApkDownloadThread downloadThread = new ApkDownloadThread(this,notificationId, url, savePath, autoOpen);
			downloadThread.start();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

}
