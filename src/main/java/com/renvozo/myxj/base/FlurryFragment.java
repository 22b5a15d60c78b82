/*
 * Fragment version of BaseActivity's Flurry handling. It opens a Flurry session in onStart and
 * ends it in onStop, using the host activity as context. This happens only when shouldTrackFlurry
 * is true or getFlurryEvent is non-empty, and only if a Flurry key exists. The first onStart also
 * runs ViewGroupHelper.initViews on the fragment's root view exactly once.
 */
package com.renvozo.myxj.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.renvozo.flurry.FlurryHelper;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.ui.ViewGroupHelper;

public abstract class FlurryFragment extends Fragment {
    /**
     * Guards initViewOnce. It is protected, so a subclass can set it back to false to force
     * another initialisation on the next onStart.
     */
    protected boolean initialized = false;

    protected boolean shouldTrackFlurry() {
        return false;
    }

    protected String getFlurryEvent() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The session starts before the views are initialised. Both run after super.onStart, when
        // getActivity and getView are available.
        startFlurrySession();
        initViewOnce();
    }

    @Override
    public void onStop() {
        super.onStop();
        endFlurrySession();
    }

    private void startFlurrySession() {
        // The same condition is repeated in endFlurrySession so that every session started here is
        // ended on stop.
        if (shouldTrackFlurry() || !TextUtils.isEmpty(getFlurryEvent())) {
            if (FlurryHelper.getFlurryKey((Context) getActivity()) != null) {
                FlurryAgent.onStartSession(getActivity(), FlurryHelper.getFlurryKey((Context) getActivity()));
                // 事件
                if (!TextUtils.isEmpty(getFlurryEvent())) {
                    Debug.d("gwtest", "getFlurryEvent:" + this.getClass().getSimpleName() + "key:" + FlurryHelper.getFlurryKey((Context) getActivity()) + ",event:" + getFlurryEvent());
                    FlurryAgent.logEvent(getFlurryEvent());
                }
            }
        }
    }

    private void endFlurrySession() {
        if (shouldTrackFlurry() || !TextUtils.isEmpty(getFlurryEvent())) {
            if (FlurryHelper.getFlurryKey((Context) getActivity()) != null) {
                FlurryAgent.onEndSession(getActivity());
                Debug.d("gwtest", "onEndSession:" + this.getClass().getSimpleName() + "key:" + FlurryHelper.getFlurryKey((Context) getActivity()) + ",event:" + getFlurryEvent());
            }
        }

    }

    private void initViewOnce() {
        if (!initialized) {
            initialized = true;
            // Runs after onCreateView, so getView returns the fragment's root, which is cast to
            // ViewGroup.
            ViewGroupHelper.initViews((ViewGroup) getView(), false);
        }
    }

}
