/*
 * Progress-styled dialog that shows a title and an animated icon, then closes itself after a
 * delay. Its views only exist after onCreate, which runs on the first show. So setTitleText stores
 * a pending title until then, and showTimed starts the icon animation only after super.show.
 * dismiss stops the animation before closing.
 */
package com.renvozo.meiyancamera.share.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.myetueutu.meiamera.R;

public class ShareSuccessDialog extends AlertDialog {
    /**
     * The no-argument Handler is tied to the looper of the thread that builds the dialog, so the
     * dismiss in showTimed runs on that thread.
     */
    private Handler handler = new Handler();
    private TextView titleView;
    private ImageView icon;
    private String pendingTitle;

    public ShareSuccessDialog(Context context) {
        super(context, R.style.progressdialog);
    }

    public void showTimed(long time) {
        try {
            // A call while already showing does nothing and schedules no second dismiss.
            if (isShowing()) {
            } else {
                // The first show runs onCreate, which assigns icon before the animation is started
                // on the next line.
                super.show();
                ((AnimationDrawable) icon.getBackground()).start();
                // Closes the dialog after time milliseconds; earlier timers are not cancelled.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ShareSuccessDialog.this.dismiss();

                    }
                }, time);
            }
        } catch (Throwable throwable) {
            Debug.logException(throwable);
        }

    }

    public void setTitleText(String title) {
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        } else {
            // Kept until onCreate creates the title view and applies it.
            pendingTitle = title;
        }
    }

    public void dismiss() {
        // Calls while hidden are ignored, so the timed dismiss is harmless after a manual one.
        if(isShowing()){
            try {
                ((AnimationDrawable) icon.getBackground()).stop();
                super.dismiss();
            } catch (Throwable e) {
                Debug.logException(e);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_success, null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        
        titleView = (TextView) view.findViewById(R.id.title);
        // 应用创建前设置的标题
        if (pendingTitle != null) {
            setTitleText(pendingTitle);
        }
        
        icon = (ImageView) view.findViewById(R.id.imgv_dialog);
        
        //调整dialog的位置
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.TOP);

        // Example: screen height 1920, bottom bar 300 and dip2px(85) giving 255 results in integer
        // (1920 - 300 - 255) / 2 = 682 px from the top.
        lp.y = (DeviceUtil.getScreenHeight() - getContext().getResources().getDimensionPixelSize(R.dimen.video__bottom_bg_height) - DeviceUtil.dip2px(85f)) / 2;

        getWindow().setAttributes(lp);

        setContentView(view);
        
    }

    public void setTitle(int stringId) {
        // Replaces Dialog's own setTitle(int) and sends the string to the custom title view,
        // resolved through the application's resources.
        setTitleText(MyxjApplication.getApplication().getResources().getString(stringId));
    }
}
