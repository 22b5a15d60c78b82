/*
 * A ServiceConnection that keeps a reference to its RecommendDialog; both callbacks are empty, so
 * connecting or disconnecting changes nothing.
 */
package com.renvozo.myxj.recommend;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class RecommendDialogConnection implements ServiceConnection
{
	final RecommendDialog dialog;
	RecommendDialogConnection(RecommendDialog dialog){
		this.dialog=dialog;
	}

	public void onServiceConnected(ComponentName className, IBinder service){
    }
	public void onServiceDisconnected(ComponentName componentName){
	}
}
