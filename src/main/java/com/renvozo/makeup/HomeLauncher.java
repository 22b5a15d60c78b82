/*
 * Returns to HomeActivity from any activity, clearing activities stacked above an existing home
 * instance and finishing the caller. A null activity does nothing.
 */
package com.renvozo.makeup;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.meiyancamera.HomeActivity;

public class HomeLauncher {
    /**
     * Launch to the home activity
     */
    public static void launchHome(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
