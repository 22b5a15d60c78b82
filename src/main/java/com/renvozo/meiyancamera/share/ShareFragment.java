/*
 * Creates its ShareManager when the fragment is created, then share() optionally shows progress
 * and forwards the request. Results that come back to the host through this fragment are passed on
 * to PlatformManager so the platforms can finish their logins and shares.
 */
package com.renvozo.meiyancamera.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renvozo.libmtsns.framwork.PlatformManager;

/**
 * Fragment without a view that shares an image, text and link to one platform through ShareManager,
 * and hands the activity results of the host to the platforms.
 */
public class ShareFragment extends Fragment {

    public static final String TAG = ShareFragment.class.getSimpleName();

    private ShareManager shareManager;

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // share() uses this manager, so it may only be called once the fragment has gone through
        // onCreate.
        shareManager = new ShareManager(getActivity());
    }

    /**
     * @param platform     platform key of ShareManager ("sina", "qq_friend", "qqzone", "weixin", ...)
     * @param imageSize    bound of the shared picture; ShareManager keeps its own bounds
     * @param showProgress shows ShareManager's progress dialog until the platform answers
     */
    public void share(String imagePath, String text, String platform, String url, int imageSize, boolean showProgress) {
        if (showProgress) {
            // The progress dialog is shown before the request starts so it covers the whole
            // exchange.
            shareManager.showProgress();
        }
        shareManager.share(imagePath, text, platform, url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformManager.onActivityResult(requestCode, resultCode, data);
    }
}
