// Stand-in for the promotion data source of the Umeng exchange (newxp) SDK
// (com.umeng.newxp.controller.ExchangeDataService), which can't be had here.
// No network: a request answers, on the main thread, with status 0 and no promotions.
package com.umeng.newxp.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.newxp.Promoter;
import com.umeng.newxp.net.ResponseEntity;

import java.util.ArrayList;

public class ExchangeDataService {
    public String slot_id;
    /** Style of the promotions asked for (17: the shopping e-wall). */
    public int layoutType;
    /** The e-wall part of the last answer; the stand-in never gets one, so it stays empty. */
    public ResponseEntity ewall2Data = new ResponseEntity();
    private int landingType;

    public ExchangeDataService(String slotId) {
        slot_id = slotId;
    }

    public void setLandingType(int landingType) {
        this.landingType = landingType;
    }

    public int getLandingType() {
        return landingType;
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
