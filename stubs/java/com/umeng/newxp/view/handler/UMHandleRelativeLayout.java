// Stand-in for the entry view of the Umeng exchange (newxp) SDK (com.umeng.newxp.view.handler.UMHandleRelativeLayout),
// which can't be had here.
package com.umeng.newxp.view.handler;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.umeng.newxp.controller.ExchangeDataService;

public class UMHandleRelativeLayout extends RelativeLayout {
    /** The service whose promotions the handle shows; ExchangeViewManager sets it. */
    public ExchangeDataService dataService;

    public UMHandleRelativeLayout(Context context) {
        super(context);
    }

    public UMHandleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UMHandleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Runs what a tap on the entry does: opens the promotions of its service. */
    public void callOnClickRunnable() {
        if (dataService != null) {
            b.a((Activity) getContext(), dataService, null);
        }
    }
}
