/*
 * Runnable that logs a Facebook share debug line under ShareManager.TAG and then calls
 * shareToFacebook on the ShareManager given to its constructor.
 */
package com.renvozo.meiyancamera.share;

import com.renvozo.library.util.Debug.Debug;

class ShareManager$1 implements Runnable {
    final ShareManager shareManager;

    ShareManager$1(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public void run() {
        Debug.debug(ShareManager.TAG, ">>>share to FACEBOOK");
        shareManager.shareToFacebook();
    }
}
