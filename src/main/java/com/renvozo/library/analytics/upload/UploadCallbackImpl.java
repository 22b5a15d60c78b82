/*
 * Upload callback bound to the UploadThread that sent the request. A reply of "T" marks the
 * configuration activated, posts a ResultTask, stores the success time and logs success. Any other
 * reply, or a failure, is only logged. onAbort is the one callback here that directly clears the
 * manager's uploading flag.
 */
package com.renvozo.library.analytics.upload;

import com.renvozo.library.analytics.AnalyticsExecutor;
import com.renvozo.library.analytics.config.AnalyticsConfig2;
import com.renvozo.library.analytics.log.Logger;

final class UploadCallbackImpl implements UploadCallback {
    final UploadThread owner;

    UploadCallbackImpl(UploadThread thread) {
        owner = thread;
    }

    @Override
    public final void onBegin() {

    }

    @Override
    public final void onResult(String result) {
        // Only the exact string "T" counts as success. Null or any other text takes the failure
        // branch and is logged as it came back.
        if (result != null && result.equals("T")) {
            if (!AnalyticsConfig2.getInstance().isActivated()) {
                AnalyticsConfig2.getInstance().setActivated(true);
            }

            AnalyticsExecutor.getInstance().post(new ResultTask(this));
            AnalyticsConfig2.getInstance().setLastUploadTime(System.currentTimeMillis());

            Logger.record("数据上传成功。");
            Logger.info(UploadManager.TAG, "数据上传成功。");
            Logger.print("数据上传成功。");

        } else {
            Logger.record("数据上传失败：" + result);
            Logger.info(UploadManager.TAG, "数据上传失败：" + result);
            Logger.print("数据上传失败：" + result);
        }
    }

    @Override
    public final void onAbort() {
        // owner is the thread, and owner.owner is the UploadManager that holds the uploading flag.
        owner.owner.setUploading(false);
    }

    @Override
    public final void onFailure(String s) {
        Logger.record("数据上传失败：" + s);
        Logger.info(UploadManager.TAG, "数据上传失败：" + s);
        Logger.print("数据上传失败：" + s);
    }
}
