/*
 * Turns download progress updates into messages on an ApkDownloadThread's handler: a failure
 * becomes an empty message 3, and any other update becomes message 5 with the ProgressData as obj.
 */
package com.renvozo.myxj.recommend;

import android.os.Message;

import com.renvozo.net.ProgressData;
import com.renvozo.net.ProgressData.DownloadState;
import com.renvozo.net.callback.ProgressListener;

class ApkDownloadProgressListener implements ProgressListener {
    final ApkDownloadThread outer;

    ApkDownloadProgressListener(ApkDownloadThread outer1) {
        outer = outer1;
    }

    @Override
    public void onProgress(ProgressData data) {

        Message msgMessage = new Message();
        // A null update is handled like a FAILURE state, so the handler never receives message 5
        // with a null obj.
        if (data == null || data.state == DownloadState.FAILURE) {
            outer.handler.sendEmptyMessage(3);
        } else {
            msgMessage.what = 5;
            msgMessage.obj = data;
            outer.handler.sendMessage(msgMessage);
        }
    }

}
