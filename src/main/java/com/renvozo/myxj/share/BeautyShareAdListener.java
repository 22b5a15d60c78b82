/*
 * Ties an ad client's events to a BeautyShareFragment. A received ad shows the fragment's ad
 * layout and a failed load hides it. Clicking an ad whose action is 8 and whose link is not empty
 * opens AppMobileActivity for that ad, then plays a slide-up transition.
 */
package com.renvozo.myxj.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.ad.Ad;
import com.renvozo.ad.DefaultAdReceiveListener;
import com.renvozo.ad.mobile.AppMobileActivity;
import com.renvozo.meiyancamera.share.SaveAndShareActivity;
import com.renvozo.util.app.TransitionUtils;

/**
 * 美化界面保存分享广告投放
 */
public class BeautyShareAdListener extends DefaultAdReceiveListener {
    /**
     * Callbacks use it to toggle the ad layout and to start activities from its host.
     */
    final BeautyShareFragment fragment;

    public BeautyShareAdListener(BeautyShareFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onAdReceived(Ad ad) {
        super.onAdReceived(ad);
        fragment.setAdLayoutVisible(true);
    }

    @Override
    public void onFailed() {
        super.onFailed();
        fragment.setAdLayoutVisible(false);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // A null ad returns before the base handler runs, so the base handler never sees it.
        if (ad == null) {
            return;
        }
        super.onAdClicked(ad);
        if (ad.action == 8 && !TextUtils.isEmpty(ad.linkUrl)) {
            Intent webIntent = new Intent(fragment.getActivity(), AppMobileActivity.class);
            webIntent.putExtra("ad", ad);
            webIntent.putExtra("EXTRA_SHARE_PIC_FROM", SaveAndShareActivity.FROM_ADV_BEAUTIFY);
            webIntent.putExtra("EXTRA_FROM_SELECT_ALBUM", true);
            fragment.startActivity(webIntent);
            TransitionUtils.slideUpTransition(fragment.getActivity());
        }
    }
}
