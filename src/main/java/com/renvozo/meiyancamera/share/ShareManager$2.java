/*
 * Dialog click listener that opens the system settings screen from ShareManager's activity with
 * request code 0, whichever button was pressed.
 */
package com.renvozo.meiyancamera.share;

import android.content.DialogInterface;
import android.content.Intent;

class ShareManager$2 implements android.content.DialogInterface.OnClickListener {
    final ShareManager shareManager;

    ShareManager$2(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        shareManager.activity.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
    }
}
