/*
 * A progress dialog showing an animated image and an optional message. Its views exist only after
 * onCreate, which runs on the first show(), so any message set earlier is held in pendingMessage
 * and applied in onCreate. show() starts the image's frame animation and dismiss() stops it, each
 * only when the showing state changes, and both catch any Throwable.
 */
package com.renvozo.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.myetueutu.meiamera.R;

public class ProgressDialog2 extends AlertDialog {
    private TextView messageView;
    private ImageView imageView;
    /**
     * Holds the last message given before onCreate. When applied, a null or empty value hides the
     * message view.
     */
    private String pendingMessage;

    public ProgressDialog2(Context context) {
        super(context, R.style.progressdialog);
    }


    /**
     * 更新进度条的信息
     * 如果当前阶段没有信息内容，可以为空字符串, 则隐藏消息
     */
    public void updateMessage(String message) {
        if (messageView != null) {
            if (!TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
        } else {
            // The views are not inflated yet, so the message waits for onCreate.
            pendingMessage = message;
        }
    }

    @Override
    public void dismiss() {
        // The animation is stopped before super.dismiss(). If stopping throws, the exception is
        // caught and super.dismiss() is skipped, so the dialog stays showing.
        if (isShowing()) {
            try {
                ((AnimationDrawable) imageView
                        .getBackground()).stop();
                super.dismiss();
            } catch (Throwable e) {
                Debug.c(e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress, null);
        messageView = (TextView) layout.findViewById(R.id.title);
        imageView = (ImageView) layout.findViewById(R.id.imgv_dialog);
        // Safe to call before setContentView because messageView already belongs to the inflated
        // layout.
        updateMessage(pendingMessage);
        setContentView(layout);
    }

    @Override
    public void setTitle(int titleId) {
        // Title text goes into the same message view and is read through the application's
        // resources.
        updateMessage(BaseApplication.getApplication().getResources().getString(titleId));
    }

    @Override
    public void show() {
        try {
            if (!isShowing()) {
                // super.show() runs onCreate on the first display, so imageView is already set
                // when its background animation is started.
                super.show();
                ((AnimationDrawable) imageView
                        .getBackground()).start();
            }
        } catch (Throwable e) {
            Debug.c(e);
        }
    }
}
