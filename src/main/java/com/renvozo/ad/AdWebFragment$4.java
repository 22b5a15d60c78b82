/*
 * Handler on the supplied Looper that lets posted messages toggle AdWebFragment's loading
 * indicator: what 1 shows it, what 2 dismisses it, and other values are ignored.
 */
package com.renvozo.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AdWebFragment$4 extends Handler {
    final AdWebFragment fragment;

    AdWebFragment$4(AdWebFragment adWebFragment, Looper looper) {
        super(looper);
        this.fragment = adWebFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.fragment.showLoading();
                break;
            case 2:
                this.fragment.dismissLoading();
                break;
        }
        super.handleMessage(msg);
    }
}
