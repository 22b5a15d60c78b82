/*
 * Turns a broadcast's ACTION_TYPE and ACTION_APP_NAME extras into calls on a subclass's hooks for
 * guide selection, showing, clicking and other typed actions.
 */
package com.renvozo.lib.guiderecommendlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GuideRecommendBaseUserReceiver extends BroadcastReceiver {

    protected abstract void onTypedAction(Context context, int actionType, String packageName);

    protected abstract void onGuideShown(Context context, String packageName);

    protected abstract void onGuideSelected(Context context, boolean selecte, String packageName);

    /**
     * Optional hook with an empty body, so subclasses need not handle code 1008.
     */
    protected void onGuideClicked(Context context, String packageName){};
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields -1, which, like any unlisted code, reaches default and is
        // ignored.
        int actionType = intent.getIntExtra("ACTION_TYPE", -1);
        String packageName = intent.getStringExtra("ACTION_APP_NAME");
        switch (actionType) {
            case 1001:
                onGuideSelected(context, true, packageName);
                break;
            case 1002:
                onGuideSelected(context, false, packageName);
                break;
            case 1003:
            case 1004:
            case 1005:
            case 1006:
                // These four codes share one hook, which receives the raw code to tell them apart.
                onTypedAction(context, actionType, packageName);
                break;
            case 1007:
                onGuideShown(context, packageName);
                break;
            case 1008:
                onGuideClicked(context, packageName);
                break;
            default:
                break;
        }
    }
}
