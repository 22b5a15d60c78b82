/*
 * Turns messages posted from worker threads into loading-dialog and effect calls on a
 * BeautyBaseActivity. It holds the activity only through a weak reference, so a queued message
 * cannot keep a finished activity alive. Once that reference is cleared, messages are dropped.
 */
package com.renvozo.myxj.camera.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ActivityHandler extends Handler {

    private WeakReference<BeautyBaseActivity> activityRef;

    public ActivityHandler(BeautyBaseActivity activity) {
        this.activityRef = new WeakReference<BeautyBaseActivity>(activity);
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BeautyBaseActivity activity = activityRef.get();
        if (activity != null) {
            int What = msg.what;
            // What values other than 1, 2, 3 and 65537 fall through the switch and are ignored.
            switch (What) {
                case 1:
                    activity.showLoadingDialog();
                    break;

                case 2:
                    activity.dismissLoadingDialog();
                    break;

                case 3:
                    activity.dismissLoadingDialog();
                    activity.showBlingEffect();
                    break;

                case 65537:
                    activity.showFilterNameTip();
                    break;
            }
        }
    }
}
