/*
 * Callbacks DownloadTask invokes when a fresh, not resumed, task starts, when a download
 * completes, and when it is cancelled.
 */
package com.renvozo.library.net;

import android.content.Context;

/**
 * 任务下载完成回调
 */
public interface DownloadListener2 {
    /**
     * 下载完成
     * @param downloadInfo DownloadInfo
     * @return 是否由用户管理通知栏
     */
    boolean onComplete(Context context, DownloadInfo downloadInfo);

    void onSuccess(Context context, DownloadInfo downloadInfo);

    void onCancel(Context context, DownloadInfo downloadInfo);
}
