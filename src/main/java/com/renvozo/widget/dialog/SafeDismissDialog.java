/*
 * A Dialog whose dismiss catches and logs any exception from the framework's dismiss, so an
 * unattached or already-closed dialog can be dismissed without an exception reaching the caller.
 */
package com.renvozo.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.renvozo.library.util.Debug.Debug;

/**
 * <p>
 *     一个安全的对话框，主要用于屏蔽异常的消失
 * </p>
 *
 */
public class SafeDismissDialog extends Dialog {

    public SafeDismissDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Debug.logException(e);
        }
    }
}
