/*
 * Listener that DownloadService receives by class from AppUtils.startDownload. It shows a toast
 * with the file name when onSuccess fires, ignores cancellation, and opens the file when the
 * download completes. onComplete returns true only when the info carries a non-empty path that was
 * handed to AppUtil.openFile, and false otherwise.
 */
package com.renvozo.util.app;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.library.net.DownloadInfo;
import com.renvozo.library.net.DownloadListener2;
import com.renvozo.library.util.platform.AppUtil;
import com.renvozo.library.util.platform.ResourceUtil;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

/**
 * app内置回调
 */
public class DownloadCallback implements DownloadListener2 {

    @Override
    public void onSuccess(Context context, DownloadInfo info) {
        if (info != null) {
            ToastUtils.showToast(ResourceUtil.getString(R.string.common__start_download) + info.getFileName());
        }
    }

    @Override
    public void onCancel(Context context, DownloadInfo info) {
    }

    @Override
    public boolean onComplete(Context context, DownloadInfo info) {
        // Null info is treated the same as an empty path.
        String path = (info == null) ? null : info.getPath();
        if (!TextUtils.isEmpty(path)) {
            AppUtil.openFile(path);
            return true;
        }
        return false;
    }
}
