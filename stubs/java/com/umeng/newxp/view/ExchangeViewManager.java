// Stand-in for the view builder of the Umeng exchange (newxp) SDK (com.umeng.newxp.view.ExchangeViewManager),
// which can't be had here. It shows no promotions: a handle gets an empty child view, a list stays as it is,
// and no listener is ever told of content or taps.
package com.umeng.newxp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.controller.XpListenersCenter;
import com.umeng.newxp.view.handler.UMHandleRelativeLayout;

public class ExchangeViewManager {
    private final Context context;

    public ExchangeViewManager(Context context, ExchangeDataService dataService) {
        this.context = context;
    }

    /** Fills the handle with the given style of entry; the default picture would show until data came. */
    public void addView(int style, UMHandleRelativeLayout handle, Drawable defaultDrawable) {
        handle.addView(new View(context));
    }

    /** Fills the handle with the given style of entry; the listener would be told once it had content. */
    public void addView(int style, UMHandleRelativeLayout handle, XpListenersCenter.onHandleVisListener listener) {
        handle.addView(new View(context));
    }

    /** Shows the promotion list inside root; the listener would be told of taps on its entries. */
    public void addView(ViewGroup root, ListView listView, XpListenersCenter.AdapterListener listener) {
    }
}
