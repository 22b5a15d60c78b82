/*
 * Entry point that shows either the share dialog or a plain notice for a music video, depending on
 * the type.
 */
package com.renvozo.meiyancamera.share.dialog;

import android.app.Dialog;
import android.content.Context;

import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.myetueutu.meiamera.R;

public class ShareDialogHelper {
    /**
     * @param type 0:分享对话框     1:提示对话框
     * @param listener 点击事件
     */
    public static void showShareDialog(Context context, int type, MusicVideoBean videoBean, ShareListener listener) {
        // A missing context or bean shows nothing, for either type.
        if (context == null || videoBean == null) {
            return;
        }

        switch (type) {
            // The share dialog is built to be non-cancelable, both by back press and by touching
            // outside, so it closes only through its own buttons.
            case 0:
                ShareDialogBuilder builder = new ShareDialogBuilder(context);
                ShareDialog dialog = builder.setCancelable(false).setCanceledOnTouchOutside(false)
                        .setText(R.string.video__mv_share_h5)
                        .setMusicVideo(videoBean)
                        .setListener(listener).build();
                dialog.show();
                break;
            // A null positive listener means the button only closes the notice; any type other
            // than 0 or 1 shows nothing.
            case 1:
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
                Dialog dialog1 = alertDialogBuilder.setMessage(R.string.video__mv_share_video)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(R.string.setting__alert_know, null).create();
                dialog1.show();
                break;
        }
    }

}
