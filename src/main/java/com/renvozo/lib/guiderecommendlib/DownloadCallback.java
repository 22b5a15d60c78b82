/*
 * Handles download-service events for the recommended app. Each callback reads the saved entity
 * from preferences and broadcasts an action code with that entity's app name. On completion it
 * either installs the package now or stores the package path so installPending can install it
 * later. onComplete returns true only when it started an install.
 */
package com.renvozo.lib.guiderecommendlib;

import android.content.Context;
import android.widget.Toast;

import com.renvozo.library.net.DownloadInfo;
import com.renvozo.library.net.DownloadListener2;
import com.renvozo.library.util.Debug.Debug;

public class DownloadCallback implements DownloadListener2 {

    @Override
    public void onSuccess(Context context, DownloadInfo downloadInfo) {
        // The toast text comes from guide_recommend_start_download with the file name filled in.
        // Landscape screens get the custom right-edge toast from RecommendUtils; other screens get
        // a plain short Toast.
        if (downloadInfo != null) {
            GuideRecommendEntity entity = GuideRecommendManager.getSavedEntity(context);
            if (entity != null) {
                RecommendUtils
                        .sendActionBroadcast(context, 1003,
                                entity.getAppname());
            }
            if (RecommendUtils.isLandscape(context)) {
                RecommendUtils
                        .showToast(context,
                                context.getString(R.string.guide_recommend_start_download, downloadInfo.getFileName()));
            } else {
                Toast.makeText(context,
                        context.getString(R.string.guide_recommend_start_download, downloadInfo.getFileName()),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCancel(Context context, DownloadInfo downloadInfo) {
        GuideRecommendEntity entity = GuideRecommendManager.getSavedEntity(context);
        if (entity != null) {
            RecommendUtils.sendActionBroadcast(context,
                    1004, entity.getAppname());
        }
    }

    @Override
    public boolean onComplete(Context context, DownloadInfo downloadInfo) {
        boolean installed = false;
        Debug.log("gwtest", "onDownloadSucceed");
        GuideRecommendEntity entity = GuideRecommendManager.getSavedEntity(context);
        if (entity != null) {
            RecommendUtils.sendActionBroadcast(context, 1005,
                    entity.getAppname());
            // If the app is not in the foreground, it installs at once and wipes the saved keys.
            // If it is in the foreground and install_type is 1, it installs immediately. Otherwise
            // it stores the path and notification id for installPending.
            if (!RecommendUtils.isAppInForeground(context)) {
                //不在前台
                GuideRecommendManager.installDownloaded(context, downloadInfo.getPath(),
                        downloadInfo.getNotificationId());
                GuideRecommendManager.clearSaved(context);
                installed = true;
            } else if (entity.getInstall_type() == 1) {//立即安装
                GuideRecommendManager.installDownloaded(context, downloadInfo.getPath(),
                        downloadInfo.getNotificationId());
                installed = true;
            } else {
                GuideRecommendManager.savePackagePath(context, downloadInfo.getPath(),
                        downloadInfo.getNotificationId());
            }
        } else {
            // Without a saved entity there is nothing to install or report, so any leftover path,
            // id and flag keys are removed.
            GuideRecommendManager.clearSaved(context);
        }
        // This is true only in the two branches that called installDownloaded.
        return installed;
    }
}
