/*
 * Static helpers that set activity transition animations and a view's layer type.
 */
package com.renvozo.util.app;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.myetueutu.meiamera.R;

public class TransitionUtils {
    public static void slideUpTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * Sets LAYER_TYPE_SOFTWARE on API levels above 10; any exception is printed and then ignored.
     */
    public static void enableHardwareLayer(View view) {
        try {
            if (Build.VERSION.SDK_INT > 10) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An enter animation of 0 means the incoming activity gets none, and only the outgoing one
     * uses push_down_in.
     */
    public static void slideDownTransition(Activity activity) {
        activity.overridePendingTransition(0, R.anim.push_down_in);
    }
}
