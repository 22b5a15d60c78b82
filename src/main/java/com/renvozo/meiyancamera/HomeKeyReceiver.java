/*
 * Listens for the broadcast that closes system dialogs. When its reason is the home key, it marks
 * the owning HomeActivity as pending resume and asks GuideRecommendManager to install any pending
 * app. The recent apps reason and any other reason are ignored.
 */
package com.renvozo.meiyancamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.lib.guiderecommendlib.GuideRecommendManager;
import com.renvozo.library.util.Debug.Debug;

class HomeKeyReceiver extends BroadcastReceiver  {

    final HomeActivity activity;
    HomeKeyReceiver(HomeActivity act) {
        super();
        activity = act;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Debug.log(HomeActivity.TAG4, "HomeKeyEventBroadCastReceiver action = " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

            String reason = intent.getStringExtra("reason");
            Debug.log(HomeActivity.TAG4, "HomeKeyEventBroadCastReceiver reason = " + reason);
            // The reason extra may be missing, so null is skipped before comparing.
            if (reason != null) {
                if (reason.equals("homekey")) {
                    activity.resumePending = true;
                    GuideRecommendManager.installPending(context);
                } else if (reason.equals("recentapps")) {

                }
            }
        }

    }
}
