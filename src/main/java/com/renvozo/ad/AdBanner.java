/*
 * Passes the no-new-ad and ad-received events straight to the DefaultAdReceiveListener behaviour,
 * with nothing added.
 */
package com.renvozo.ad;

import android.content.Context;

/**
 * 广告回调监听
 */

public class AdBanner extends DefaultAdReceiveListener {

    public AdBanner(Context context) {
        super(context);
    }

    @Override
    public void onNoNewAd() {
        super.onNoNewAd();
    }

    @Override
    public void onAdReceived(Ad ad) {
        super.onAdReceived(ad);
    }
}
