/*
 * Connects an ad client's events to a SelfieShareFragment. A received ad shows the fragment's ad
 * layout and a failed load hides it. Clicking an ad with action 8 and a non-empty link opens
 * AppMobileActivity for it, followed by a slide-up transition.
 */
package com.renvozo.myxj.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.ad.Ad;
import com.renvozo.ad.DefaultAdReceiveListener;
import com.renvozo.ad.mobile.AppMobileActivity;
import com.renvozo.util.app.TransitionUtils;

/**
 * 自拍界面保存分享广告投放
 */
public class SelfieShareAdListener extends DefaultAdReceiveListener {
    final SelfieShareFragment fragment;

    public SelfieShareAdListener(SelfieShareFragment fragment, Context context) {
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
            // Unlike the beauty listener, this one sets the source extra to 1 and the album flag
            // to false.
            webIntent.putExtra("EXTRA_SHARE_PIC_FROM", 1);
            webIntent.putExtra("EXTRA_FROM_SELECT_ALBUM", false);
            fragment.startActivity(webIntent);
            TransitionUtils.slideUpTransition(fragment.getActivity());
        }
    }
}
