// Stand-in for the keyboard-aware layout of the Umeng exchange (newxp) SDK
// (com.umeng.newxp.view.widget.KeyboardListenRelativeLayout), which can't be had here.
// It tells the soft keyboard's state from its own height: shrinking by more than a quarter means shown.
package com.umeng.newxp.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {
    public static final byte KEYBOARD_STATE_HIDE = -2;
    public static final byte KEYBOARD_STATE_SHOW = -3;

    private KeyboardListenRelativeLayout$IOnKeyboardStateChangedListener listener;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyboardStateChangedListener(KeyboardListenRelativeLayout$IOnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null || oldh == 0) {
            return;
        }
        if (h < oldh - oldh / 4) {
            listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
        } else if (h > oldh + oldh / 4) {
            listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
        }
    }
}
