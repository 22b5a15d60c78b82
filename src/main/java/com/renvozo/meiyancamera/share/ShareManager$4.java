/*
 * Runnable that shows the Facebook not-installed toast, with text taken from ShareManager's
 * activity, and then dismisses ShareManager's progress dialog.
 */
package com.renvozo.meiyancamera.share;

import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

class ShareManager$4 implements Runnable {
    final ShareManager shareManager;

    ShareManager$4(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public void run() {
        ToastUtils.showToast(shareManager.activity.getString(R.string.common_not_install_facebook));
        shareManager.dismissProgress();
    }
}
