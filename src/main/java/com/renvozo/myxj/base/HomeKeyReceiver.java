/*
 * Broadcast receiver registered by BaseActivity for system-dialog close events. It reads the
 * "reason" extra. On "homekey" it first asks StartupControl to install the recommended app with
 * the application context, and calls RecommendUtil.installRecommendedApk only if that returns
 * false. A "recentapps" reason or a missing reason does nothing.
 */
package com.renvozo.myxj.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.StartupControl;
import com.renvozo.myxj.recommend.RecommendUtil;

class HomeKeyReceiver extends BroadcastReceiver {
    /**
     * The owning activity, kept for the receiver's lifetime. It is not used by onReceive.
     */
    final BaseActivity activity;

    HomeKeyReceiver(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        Debug.d(BaseActivity.TAG, "HomeKeyEventBroadCastReceiver action = " + action);
        if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            final String reason = intent.getStringExtra("reason");
            Debug.d(BaseActivity.TAG, "HomeKeyEventBroadCastReceiver reason = " + reason);
            // A close event that carries no reason extra is ignored.
            if (reason != null) {
                if (reason.equals("homekey")) {
                    if (!StartupControl.installRecommendedApp(BaseApplication.getApplication())) {
                        RecommendUtil.installRecommendedApk();
                    }
                } else if (reason.equals("recentapps")) {

                }
            }
        }
    }
}
