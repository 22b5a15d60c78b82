/*
 * Forwards download progress to the DownloadThread's handler; DownloadThread.run registers it with
 * DownloadStateManager.
 */
package com.renvozo.myxj.recommend;

import android.os.Message;

import com.renvozo.net.ProgressData;
import com.renvozo.net.ProgressData.DownloadState;
import com.renvozo.net.callback.ProgressListener;

class DownloadProgressListener implements ProgressListener {
	final DownloadThread downloadThread;
    DownloadProgressListener(DownloadThread downloadThread){
        this.downloadThread=downloadThread;
    }
	@Override
	public void onProgress(ProgressData data) {
		Message msg = new Message();
		// A null report or a FAILURE state becomes msgFailed (3); anything else, including
		// SUCCESS, is posted as code 5 with the data.
		if (data == null || data.state == DownloadState.FAILURE) {
			downloadThread.handler.sendEmptyMessage(downloadThread.service.msgFailed);
		} else {
			// 下载进度
			msg.what = 5;
			msg.obj = data;
			downloadThread.handler.sendMessage(msg);
		}
	}
}
