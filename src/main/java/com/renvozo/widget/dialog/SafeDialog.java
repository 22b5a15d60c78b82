/*
 * A Dialog whose dismiss() catches any Exception thrown by the platform dismiss and passes it to
 * Debug.c instead of the caller.
 */
package com.renvozo.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.renvozo.library.util.Debug.Debug;

/**
 * description: 安全的弹框，dismiss时自动捕获异常
 */
public class SafeDialog extends Dialog {
    public SafeDialog(Context context, int themeResId) {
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
