/*
 * Runnable that SaveVideoTask posts to the UI thread to show the save-failed toast after the copy
 * throws.
 */
package com.renvozo.media.editor;

import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

class ShowSaveFailedRunnable implements Runnable {
    final SaveVideoTask task;

    ShowSaveFailedRunnable(SaveVideoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtils.showToast(R.string.video__save_failed);
    }
}
