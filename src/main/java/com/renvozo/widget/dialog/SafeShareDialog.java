/*
 * Dialog used for share-style layouts, whose dismiss() catches any Exception from Dialog.dismiss
 * and passes it to Debug.c instead of rethrowing.
 */
package com.renvozo.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.renvozo.library.util.Debug.Debug;

/**
 * description: 安全的share分享弹框，dismiss时自动捕获异常
 */
public class SafeShareDialog extends Dialog {
    public SafeShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Debug.c(e);
        }
    }
}
