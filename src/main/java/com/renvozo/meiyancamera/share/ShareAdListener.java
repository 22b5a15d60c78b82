/*
 * Handles ad clicks on the share page. After the default click handling, an ad whose action is 8
 * and whose linkUrl is non-empty opens AppMobileActivity with a slide-up transition.
 */
package com.renvozo.meiyancamera.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.ad.Ad;
import com.renvozo.ad.DefaultAdReceiveListener;
import com.renvozo.ad.mobile.AppMobileActivity;
import com.renvozo.util.app.TransitionUtils;

/**
 * 分享页广告回调
 */

public class ShareAdListener extends DefaultAdReceiveListener {

    final SaveAndShareActivity activity;

    public ShareAdListener(SaveAndShareActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
        // A null ad returns before the superclass sees it, so default click handling runs only for
        // real ads.
        if (ad == null) {
            return;
        } else {
            super.onAdClicked(ad);
            if (ad.action == 8 && !TextUtils.isEmpty(ad.linkUrl)) {

                Intent intent = new Intent(activity, AppMobileActivity.class);
                intent.putExtra("ad", ad);
                // Copies the share page's fromType and fromAlbum into the intent, so the opened
                // page gets the same origin flags as the share page.
                intent.putExtra("EXTRA_SHARE_PIC_FROM", activity.fromType);
                intent.putExtra("EXTRA_FROM_SELECT_ALBUM", activity.fromAlbum);
                activity.startActivity(intent);
                TransitionUtils.slideUpTransition(activity);
            }
        }
    }
}
