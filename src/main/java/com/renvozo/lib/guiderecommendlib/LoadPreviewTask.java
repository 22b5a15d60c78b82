/*
 * Fetches the recommendation icon in the background and shows it on the fragment's icon view. A
 * file already at the resolved path is decoded directly. Otherwise the file is downloaded
 * synchronously, and PreviewProgressCallback writes the download id into the fragment so the
 * fragment can cancel it.
 */
package com.renvozo.lib.guiderecommendlib;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renvozo.library.net.core.ResultMessage;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;

import java.io.File;

class LoadPreviewTask extends AsyncTask<String, Integer, Bitmap> {
    final GuideRecommendFragment owner;

    LoadPreviewTask(GuideRecommendFragment fragment) {
        super();
        owner = fragment;
    }

    protected Bitmap loadBitmap(String params[]) {
        Bitmap bmp = null;
        if (params.length > 0) {
            String apkUrl = params[0];
            if (!TextUtils.isEmpty(apkUrl)) {
                File saveFile = GuideRecommendManager.resolveSaveFile(owner.getActivity(), apkUrl);
                if (saveFile == null || !saveFile.exists()) {
                    Debug.log("gwtest", "start LoadPreviewTask");
                    // Reset first, so a value of 0 or more afterwards can only come from this
                    // download's onConnected.
                    owner.downloadId = -1;
                    ResultMessage resultMessage = GuideRecommendManager
                            .download(owner.getActivity(), apkUrl, new PreviewProgressCallback(this));
                    // A null result (no save path) or a nonzero code gives up. So do cancellation
                    // and a missing connection id, which leaves the icon unchanged.
                    if (resultMessage == null || resultMessage.getCode() != 0) {
                        return bmp;
                    }
                    if (!isCancelled() && owner.downloadId >= 0) {
                        Debug.log("gwtest", "resultMessage:" + resultMessage.getCode());
                    } else {
                        return bmp;
                    }
                }
                // Reached both for a file saved earlier and after a successful download. If
                // decoding fails, bmp stays null.
                if (saveFile != null && saveFile.exists()) {
                    Bitmap temp = BitmapUtil.decodeFile(saveFile.getAbsolutePath());
                    bmp = temp;
                }
            }
        }
        return bmp;
    }

    protected void showBitmap(Bitmap bitmap) {
        if (!isCancelled()) {
            // Runs on the UI thread. It skips the update after cancel, when the activity is gone
            // or finishing, or when the view was never created.
            if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                if (bitmap != null && owner.iconView != null) {
                    owner.iconView.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected Bitmap doInBackground(String params[]) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }
}
