/*
 * Runnable that SaveVideoTask posts to the UI thread to show the read-error toast when the source
 * video is missing.
 */
package com.renvozo.media.editor;

import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

class ShowReadErrorRunnable implements Runnable {

    final SaveVideoTask task;

    ShowReadErrorRunnable(SaveVideoTask task){
        this.task= task;
    }

    @Override
    public void run() {
        ToastUtils.showToast(R.string.video__video_read_wrong);
    }
}
