/*
 * A ServiceConnection with empty connect and disconnect callbacks; connecting or disconnecting
 * through it does nothing beyond the bind itself.
 */
package com.renvozo.myxj.recommend;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class RecommendDownloadServiceNewConnection implements ServiceConnection
{

	public RecommendDownloadServiceNewConnection()
	{
	}

	public void onServiceConnected(ComponentName className, IBinder service)
	{
	}

	public void onServiceDisconnected(ComponentName componentName)
	{
	}

}
