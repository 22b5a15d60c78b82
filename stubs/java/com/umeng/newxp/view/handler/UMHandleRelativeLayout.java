// Stand-in for the entry view of the Umeng exchange (newxp) SDK (com.umeng.newxp.view.handler.UMHandleRelativeLayout),
// which can't be had here.
package com.umeng.newxp.view.handler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class UMHandleRelativeLayout extends RelativeLayout {

    public UMHandleRelativeLayout(Context context) {
        super(context);
    }

    public UMHandleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UMHandleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Runs what a tap on the entry does (open the promotions); the stand-in's entry has nothing to open. */
    public void callOnClickRunnable() {
    }
}
