/*
 * Main-thread Handler of the activity. Message 5, which saveThumbnail sends when the thumbnail
 * file was not written, shows a read-failure toast and closes the activity. Message 3 refreshes
 * the preview, and other codes are ignored.
 */
package com.mt.mtxx.beauty;

import android.os.Handler;
import android.os.Message;

import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

class SmartBeautyActivity$3 extends Handler {

    final SmartBeautyActivity activity;

    SmartBeautyActivity$3(SmartBeautyActivity smartbeautyactivity) {
        super();
        activity = smartbeautyactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            case 5: // '\005'
                ToastUtils.showCenteredToast(activity.getString(R.string.common__picture_read_fail));
                activity.finish();
                break;

            case 3: // '\003'
                activity.refreshPreview();
                break;
        }
        super.handleMessage(msg);
    }
}
