/*
 * Save-and-share page for the beauty flow, built on SharePlatformFragment. initAdLayout builds an
 * AdClient for the save ad space and starts or restores it. initNextStep inflates three buttons
 * whose taps go to the host activity through BeautyShareListener. onPause and onResume drive the
 * client from AdManager's request state, and a weakly held AdManager listener starts the client
 * when ad data arrives after setup.
 */
package com.renvozo.myxj.share;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;

import java.lang.ref.WeakReference;

import com.renvozo.MyxjApplication;
import com.renvozo.ad.Ad;
import com.renvozo.ad.AdClient;
import com.renvozo.ad.AdData;
import com.renvozo.ad.AdListener;
import com.renvozo.ad.AdManager;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.net.NetworkUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.myetueutu.meiamera.R;

public class BeautyShareFragment extends SharePlatformFragment {
    /**
     * Null until initAdLayout builds it, and it stays null if the layout is null or setup throws
     * first, so each use checks it.
     */
    AdClient adClient;
    /**
     * Set in onAttach and cleared in onDetach; the tap and hide handlers use it without a check,
     * so they need an attached fragment.
     */
    private BeautyShareListener listener;

    private void cancelAnimations() {
        listener.onHomeSelected();
    }

    private void initAnimations() {
        listener.onMakeupSelected();
    }

    @Override
    protected void initAdLayout(final ViewGroup layoutContent, Bundle savedInstanceState) {
        if (layoutContent != null) {
            try {
                //渲染广告
                adClient = new AdClient(layoutContent, 12, ApplicationConfigure.isNeedSaveShareAd(), null);
                adClient.setListener(new BeautyShareAdListener(this, MyxjApplication.getApplication()));
                adClient.setAdSpace(Ad.AdSpace.SAVEAD);
                // A request is made only when save-share ads are enabled and a network is
                // available; when a recreated fragment has saved state, that state is restored
                // instead of issuing a fresh request.
                if (ApplicationConfigure.isNeedSaveShareAd() && NetworkUtils.isNetworkAvailable(MyxjApplication.getApplication())) {
                    if (!adClient.hasSavedState(savedInstanceState)) {
                        adClient.startExecute(true);
                    } else {
                        adClient.restoreState(savedInstanceState);
                    }
                }

                // Registered even when no request was made above, so ad data that arrives later
                // can still start the client.
                AdManager.getInstance().addListener(createAdManagerListener(this));
            } catch (Exception e) {
                Debug.b(e);
            }
        }
    }

    @Override
    protected void initNextStep(ViewStub mControlStub) {
        // The layout must be set before inflate; the inflated view holds the three navigation
        // buttons.
        mControlStub.setLayoutResource(R.layout.beauty_share_page_next_step);
        View view = mControlStub.inflate();
        ImageButton freeStyleBeauty = (ImageButton) view.findViewById(R.id.ibtn_beauty_save_share_page_goto_beauty);
        ImageButton styleBeauty = (ImageButton) view.findViewById(R.id.ibtn_beauty_save_share_page_goto_makeup);
        ImageButton gotoHome = (ImageButton) view.findViewById(R.id.ibtn_beauty_save_share_page_goto_home);
        freeStyleBeauty.setOnClickListener(this);
        styleBeauty.setOnClickListener(this);
        gotoHome.setOnClickListener(this);
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        listener.onShareClosed();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BeautyShareListener) {
            listener = (BeautyShareListener) activity;
        } else {
            // A host that does not implement BeautyShareListener fails at attach time rather than
            // on the first tap.
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; other ids fall through this switch
        // untouched.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ibtn_beauty_save_share_page_goto_beauty:
                startShowAnimation();
                break;
            case R.id.ibtn_beauty_save_share_page_goto_makeup:
                initAnimations();
                break;
            case R.id.ibtn_beauty_save_share_page_goto_home:
                cancelAnimations();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Acts only on SDK level 14 and above, with a client present and save-share ads enabled.
        if (Build.VERSION.SDK_INT >= 14) {
            if (adClient != null && ApplicationConfigure.isNeedSaveShareAd()) {
                adClient.startExecute(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing happens here until AdManager's request finishes; after that, success shows the
        // next ad and failure makes the client preload.
        if (AdManager.getInstance().requestFinished) {
            if (AdManager.getInstance().requestSuccess) {
                if (adClient != null) {
                    adClient.showNextAd();
                }
            } else {
                if (adClient != null) {
                    adClient.preload();
                }
            }
        }
    }

    private void startShowAnimation() {
        listener.onBeautySelected();
    }

    private static AdListener createAdManagerListener(BeautyShareFragment fragment) {
        // The listener is handed to the AdManager singleton, so it holds the fragment only weakly
        // and a closed page can still be collected.
        final WeakReference<BeautyShareFragment> fragmentRef = new WeakReference<BeautyShareFragment>(fragment);
        return new AdListener() {
            @Override
            public void onAdLoaded(AdData adData) {
                BeautyShareFragment shareFragment = fragmentRef.get();
                if (adData != null && shareFragment != null && shareFragment.isAdded()) {
                    // When ad data arrives later, the ad is started only if the save-share
                    // ad is still enabled and this still-attached fragment's client exists.
                    if (ApplicationConfigure.isNeedSaveShareAd() && shareFragment.adClient != null) {
                        shareFragment.adClient.startExecute(true);
                    }
                }
            }
        };
    }
}
