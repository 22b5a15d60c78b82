/*
 * Turns guide-recommendation events into debug logs and MobclickAgent analytics events tagged with
 * the guide id, and starts GuideDelAssetsApkService when a guide is clicked.
 */
package com.renvozo.startup;

import android.content.Context;
import android.content.Intent;

import com.renvozo.lib.guiderecommendlib.GuideRecommendBaseUserReceiver;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.umeng.analytics.MobclickAgent;

/**
 * 应用引导推荐行为监听
 */
public class GuideRecommendUserReceiver extends GuideRecommendBaseUserReceiver {
    @Override
    protected void onTypedAction(Context context, int actionType, String guideId) {
        // Only 1003 (start) and 1005 (success) send analytics events; 1004 and 1006 are only
        // logged, and any other code is ignored.
        switch (actionType) {
            case 1003:
                Debug.logDebug("gwtest", guideId + " actionDownloadState : start");
                MobclickAgent.onEvent(context, "bundling_startdl", guideId);
                break;
            case 1004:
                Debug.logDebug("gwtest", guideId + " actionDownloadState : cancel");
                break;
            case 1005:
                Debug.logDebug("gwtest", guideId + " actionDownloadState : success");
                MobclickAgent.onEvent(context, "bundling_finishdl", guideId);
                break;
            case 1006:
                Debug.logDebug("gwtest", guideId + " actionDownloadState : fail");
                break;
        }
    }

    @Override
    protected void onGuideShown(Context context, String guideId) {
        Debug.logDebug("gwtest", guideId + " actionStartInstall");
        // Sends the event through the BaseApplication context rather than the context passed in.
        MobclickAgent.onEvent(BaseApplication.getApplication(), "bundling_startinst", guideId);
    }

    @Override
    protected void onGuideSelected(Context context, boolean isAdded, String guideId) {
        Debug.logDebug("gwtest", "actionUserCheckDownload " + guideId + " isChecked:" + isAdded);
        // The checked state chooses between the bundling_yes and bundling_no events.
        if (isAdded) {
            MobclickAgent.onEvent(context, "bundling_yes", guideId);
        } else {
            MobclickAgent.onEvent(context, "bundling_no", guideId);
        }
    }

    @Override
    protected void onGuideClicked(Context context, String guideId) {
        // Starting the service runs the assets copy and install flow; each click sends a new start
        // command.
        context.startService(new Intent(context, GuideDelAssetsApkService.class));
    }
}
