/*
 * Builds a non-cancelable prompt dialog on a SafeDismissDialog, with a rounded background image, a
 * download button and a close button. Download calls the optional confirm listener with
 * BUTTON_POSITIVE and then dismisses the dialog. The close button dismisses the dialog and sends a
 * "moreapp_no" event to Umeng. Each create call builds a new dialog, but the confirm listener is
 * read from the builder at click time.
 */
package com.renvozo.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.myxj.util.BitmapUtils;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 自拍神器的跳转出去更多临时
 *
 */
public class SelfieCityDialogBuilder {
    Context context;
    DialogInterface.OnClickListener confirmListener;

    public SelfieCityDialogBuilder(Context context) {
        this.context = context;
    }

    public SafeDismissDialog create() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final SafeDismissDialog dialog = new SafeDismissDialog(context, R.style.updateDialog);
        View layout = inflater.inflate(R.layout.selfiecity_use_layout_cn, null);
        //设置背景
        final View background = layout.findViewById(R.id.rlayout_selfiecity_bg);
        // The corners are rounded with a radius of 13 passed through DeviceUtil.dip2px, and the
        // result becomes the background of the layout's root container.
        Bitmap bitmap = BitmapUtils.getRoundedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_selfiecity_rec_dialog_bg), DeviceUtil.dip2px(13.0f), true);
        background.setBackgroundDrawable(new BitmapDrawable(bitmap));
        View btnDownload = layout.findViewById(R.id.imgBtn_selfiecity_download);
        btnDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // The listener sees the dialog while it is still showing. A null listener only
                    // skips the callback, and the dialog still closes.
                    confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                dialog.dismiss();
            }
        });


        View btnCancel = layout.findViewById(R.id.btn_close);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing does not call any listener. It only records the analytics event after
                // dismissing.
                dialog.dismiss();
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("更多素材下载APP_取消", "潮自拍");
                MobclickAgent.onEvent(context, "moreapp_no", map1);
            }
        });

        // Cancelling is disabled and every key event is consumed below, so the back key cannot
        // close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        // Unlike the other prompt builders, both sides are fixed: 300 wide and 450 high, each
        // converted by DeviceUtil.dip2px.
        dialog.setContentView(layout, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(DeviceUtil.dip2px(300.0f), DeviceUtil.dip2px(450.0f))));
        return dialog;
    }

    public SelfieCityDialogBuilder setConfirmListener(final DialogInterface.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }
}
