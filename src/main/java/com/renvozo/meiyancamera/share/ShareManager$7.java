/*
 * Runnable that shows ShareManager's progressDialog, calling show only when the dialog is not
 * already showing.
 */
package com.renvozo.meiyancamera.share;

class ShareManager$7 implements Runnable {
    final ShareManager shareManager;

    ShareManager$7(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public void run() {
        if (!shareManager.progressDialog.isShowing()) {
            shareManager.progressDialog.show();
        }
    }
}
