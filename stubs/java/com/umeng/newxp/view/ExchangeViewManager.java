// Stand-in for the view builder of the Umeng exchange (newxp) SDK (com.umeng.newxp.view.ExchangeViewManager),
// which can't be had here. A handle gets an empty child view and the data service, whose e-wall a tap on it opens;
// a list shows the titles of the service's promotions, and a tap on one tells the listener and opens it (an e-wall
// entry opens the e-wall, another its page).
package com.umeng.newxp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.newxp.Promoter;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.controller.XpListenersCenter;
import com.umeng.newxp.view.handler.UMHandleRelativeLayout;
import com.umeng.newxp.view.handler.b;

import java.util.List;

public class ExchangeViewManager {
    private final Context context;
    private final ExchangeDataService dataService;

    public ExchangeViewManager(Context context, ExchangeDataService dataService) {
        this.context = context;
        this.dataService = dataService;
    }

    /** Fills the handle with the given style of entry; the default picture would show until data came. */
    public void addView(int style, UMHandleRelativeLayout handle, Drawable defaultDrawable) {
        handle.addView(new View(context));
        handle.dataService = dataService;
    }

    /** Fills the handle with the given style of entry; the listener would be told once it had content. */
    public void addView(int style, UMHandleRelativeLayout handle, XpListenersCenter.onHandleVisListener listener) {
        handle.addView(new View(context));
        handle.dataService = dataService;
    }

    /** Shows the promotion list inside root; the listener is told of taps on its entries. */
    public void addView(ViewGroup root, final ListView listView, final XpListenersCenter.AdapterListener listener) {
        dataService.requestDataAsyn(context, new XpListenersCenter.ExchangeDataRequestListener() {
            @Override
            public void dataReceived(int status, List<Promoter> promoters) {
                listView.setAdapter(new ArrayAdapter<Promoter>(context, android.R.layout.simple_list_item_1, promoters));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Promoter promoter = (Promoter) parent.getItemAtPosition(position);
                if (listener != null) {
                    listener.onFitType(view, promoter, XpListenersCenter.FitType.BROWSE);
                }
                if (promoter.landing_type == Promoter.LANDING_EWALL) {
                    ExchangeDataService wall = new ExchangeDataService(dataService.slot_id);
                    wall.layoutType = 17;
                    wall.setLandingType(Promoter.LANDING_EWALL);
                    b.a((Activity) context, wall, null);
                } else if (!TextUtils.isEmpty(promoter.url)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promoter.url)));
                }
            }
        });
    }
}
