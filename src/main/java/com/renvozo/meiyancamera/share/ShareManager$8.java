/*
 * Runnable that dismisses ShareManager's progressDialog only when it is showing, so running it
 * after the dialog closed does nothing.
 */
package com.renvozo.meiyancamera.share;

class ShareManager$8 implements Runnable {
    final ShareManager shareManager;

    ShareManager$8(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public void run() {
        if (shareManager.progressDialog.isShowing()) {
            shareManager.progressDialog.dismiss();
        }
    }
}
