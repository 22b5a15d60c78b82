/*
 * Save-and-share page for the selfie flow, built on SharePlatformFragment. initAdLayout creates an
 * AdClient for the save ad space and starts or restores it. initNextStep inflates four buttons
 * (retake, beauty, makeup and home) whose taps reach the host activity through
 * SelfieShareListener. onPause and onResume drive the client from AdManager's request state, and a
 * weakly held AdManager listener starts the client when ad data arrives later.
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

public class SelfieShareFragment extends SharePlatformFragment {
    /**
     * Stays null until initAdLayout creates it, and remains null if the layout is null or setup
     * throws first, so every use is guarded.
     */
    AdClient adClient;
    /**
     * Assigned in onAttach and cleared in onDetach; the tap and hide handlers call it without a
     * check, so they rely on the fragment being attached.
     */
    private SelfieShareListener listener;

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
                adClient.setListener(new SelfieShareAdListener(this, MyxjApplication.getApplication()));
                adClient.setAdSpace(Ad.AdSpace.SAVEAD);
                // Only with save-share ads enabled and a network available is the ad started;
                // saved state from a recreated fragment is restored in place of a new request.
                if (ApplicationConfigure.isNeedSaveShareAd() && NetworkUtils.isNetworkAvailable(MyxjApplication.getApplication())) {
                    if (!adClient.hasSavedState(savedInstanceState)) {
                        adClient.startExecute(true);
                    } else {
                        adClient.restoreState(savedInstanceState);
                    }
                }

                // Added whether or not a request was made above, so later ad data can still start
                // the client; the callback checks the enable flag itself.
                AdManager.getInstance().addListener(createAdManagerListener(this));
            } catch (Exception e) {
                Debug.b(e);
            }
        }
    }

    @Override
    protected void initNextStep(ViewStub mControlStub) {
        // The layout has to be set before inflate; the inflated view carries the four navigation
        // buttons.
        mControlStub.setLayoutResource(R.layout.selfie_share_page_next_step);
        View view = mControlStub.inflate();
        ImageButton gotoSelfie = (ImageButton) view.findViewById(R.id.ibtn_selfie_save_share_page_goto_selfie);
        ImageButton gotoBeauty = (ImageButton) view.findViewById(R.id.ibtn_selfie_save_share_page_goto_beauty);
        ImageButton gotoMakeup = (ImageButton) view.findViewById(R.id.ibtn_selfie_save_share_page_goto_makeup);
        ImageButton gotoHome = (ImageButton) view.findViewById(R.id.ibtn_selfie_save_share_page_goto_home);
        gotoSelfie.setOnClickListener(this);
        gotoBeauty.setOnClickListener(this);
        gotoMakeup.setOnClickListener(this);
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
        if (activity instanceof SelfieShareListener) {
            listener = (SelfieShareListener) activity;
        } else {
            // A host lacking SelfieShareListener fails here at attach time, not on the first tap.
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; ids not listed here pass through the switch.
        super.onClick(view);
        switch (view.getId()) {
            // The retake button reaches onSelfieSelected through startHideAnimation.
            case R.id.ibtn_selfie_save_share_page_goto_selfie:
                startHideAnimation();
                break;
            case R.id.ibtn_selfie_save_share_page_goto_beauty:
                startShowAnimation();
                break;
            case R.id.ibtn_selfie_save_share_page_goto_makeup:
                initAnimations();
                break;
            case R.id.ibtn_selfie_save_share_page_goto_home:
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
        // Runs only on SDK level 14 and above, with a client present and save-share ads enabled.
        if (Build.VERSION.SDK_INT >= 14) {
            if (adClient != null && ApplicationConfigure.isNeedSaveShareAd()) {
                adClient.startExecute(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing until AdManager's request has finished; a successful request shows the next
        // ad and a failed one makes the client preload.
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

    private void startHideAnimation() {
        listener.onSelfieSelected();
    }

    private static AdListener createAdManagerListener(SelfieShareFragment fragment) {
        // The AdManager singleton keeps this listener, so the fragment is referenced weakly and a
        // closed page can be collected.
        final WeakReference<SelfieShareFragment> fragmentRef = new WeakReference<SelfieShareFragment>(fragment);
        return new AdListener() {
            @Override
            public void onAdLoaded(AdData adData) {
                SelfieShareFragment shareFragment = fragmentRef.get();
                if (adData != null && shareFragment != null && shareFragment.isAdded()) {
                    // Late ad data starts the client only if the ad is enabled and this
                    // still-attached fragment's client was created.
                    if (ApplicationConfigure.isNeedSaveShareAd() && shareFragment.adClient != null) {
                        shareFragment.adClient.startExecute(true);
                    }
                }
            }
        };
    }
}
