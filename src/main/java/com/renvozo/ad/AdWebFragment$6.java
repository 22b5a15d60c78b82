/*
 * Reacts to download broadcasts by toasting the saved path when the download matches the
 * fragment's pending one.
 */
package com.renvozo.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

class AdWebFragment$6 extends BroadcastReceiver {
    final AdWebFragment fragment;

    AdWebFragment$6(AdWebFragment adWebFragment) {
        this.fragment = adWebFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id extra reads as 0. Clearing downloadId and the path afterwards means a
        // repeated broadcast does nothing.
        if (!this.fragment.getActivity().isFinishing() && intent.getLongExtra("extra_download_id", 0L) == this.fragment.downloadId && !TextUtils.isEmpty(this.fragment.downloadedFilePath)) {
            ToastUtils.showToastWithDuration(this.fragment.getString(R.string.save_share__picture_save_at) + this.fragment.downloadedFilePath, 1);
            this.fragment.downloadId = 0L;
            this.fragment.downloadedFilePath = null;
        }
    }
}
