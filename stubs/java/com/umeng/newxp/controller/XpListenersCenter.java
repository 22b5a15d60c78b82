// Stand-in for the listener types of the Umeng exchange (newxp) SDK (com.umeng.newxp.controller.XpListenersCenter),
// which can't be had here.
package com.umeng.newxp.controller;

import android.view.View;

import com.umeng.newxp.Promoter;

import java.util.List;

public class XpListenersCenter {

    /** What a tap on a promotion entry does. */
    public enum FitType {
        BROWSE, DOWNLOAD, NEW, OPEN, PHONE
    }

    /** Told when a handle view gets its promotion content and becomes visible. */
    public interface onHandleVisListener {
        void onVisable();
    }

    /** Told about a tap on an entry of the promotion list. */
    public interface AdapterListener {
        void onFitType(View view, Promoter promoter, FitType type);
    }

    /** Told when a request for promotions has finished. */
    public interface ExchangeDataRequestListener {
        void dataReceived(int status, List<Promoter> promoters);
    }
}
