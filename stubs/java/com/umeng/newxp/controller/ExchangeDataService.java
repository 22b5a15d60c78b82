// Stand-in for the promotion data source of the Umeng exchange (newxp) SDK
// (com.umeng.newxp.controller.ExchangeDataService), which can't be had here.
// No network: a request answers, on the main thread, with status 0 and no promotions.
package com.umeng.newxp.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.newxp.Promoter;

import java.util.ArrayList;

public class ExchangeDataService {
    public ExchangeDataService(String slotId) {
    }

    public void requestDataAsyn(Context context, final XpListenersCenter.ExchangeDataRequestListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.dataReceived(0, new ArrayList<Promoter>());
            }
        });
    }
}
