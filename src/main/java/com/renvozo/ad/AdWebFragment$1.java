/*
 * Handles WebView chrome events for AdWebFragment and uses the fragment's progress view, loading
 * animation, ad callback and file chooser. getVideoLoadingProgressView builds and animates the
 * progress view. onHideCustomView forwards the hide to the ad callback and then stops that
 * animation, so the two act as a start/stop pair around full-screen video. JavaScript dialogs keep
 * WebView's default handling, and file-chooser requests go to the fragment.
 */
package com.renvozo.ad;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.net.NetworkUtils;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

class AdWebFragment$1 extends WebChromeClient {
    /**
     * Owning fragment; its fields are read and written directly from here.
     */
    final AdWebFragment fragment;

    AdWebFragment$1(AdWebFragment adWebFragment) {
        this.fragment = adWebFragment;
    }

    /**
     * Inflates dialog_progress only on first use and caches the view and its image in the
     * fragment, so later calls reuse the same view and restart the same animation. When offline it
     * shows a toast and returns null.
     */
    @Override
    public View getVideoLoadingProgressView() {
        Debug.i(this.fragment.TAG, ">>>getVideoLoadingProgressView");
        if (NetworkUtils.isConnected(this.fragment.getActivity())) {
            AdWebFragment adWebFragment;
            if (this.fragment.contentView == null) {
                this.fragment.contentView = ((LayoutInflater) this.fragment.getActivity().getSystemService("layout_inflater")).inflate(R.layout.dialog_progress, null);
                adWebFragment = this.fragment;
                adWebFragment.imageView = (ImageView) adWebFragment.contentView.findViewById(R.id.imgv_dialog);
            }
            // If the image has no AnimationDrawable background, the cast fails and the error is
            // only logged.
            try {
                ((AnimationDrawable) this.fragment.imageView.getBackground()).start();
            } catch (Exception e) {
                Debug.w(e);
            }
            adWebFragment = this.fragment;
            return adWebFragment.contentView;
        }
        ToastUtils.showCenteredToast(this.fragment.getString(R.string.common__error_network_1));
        return null;
    }

    /**
     * Stops the animation started in getVideoLoadingProgressView; any failure here is only logged.
     */
    @Override
    public void onHideCustomView() {
        Debug.i(this.fragment.TAG, ">>>onHideCustomView");
        if (this.fragment.adCallback != null) {
            this.fragment.adCallback.onHideCustomView();
        }
        try {
            ((AnimationDrawable) this.fragment.imageView.getBackground()).stop();
        } catch (Exception e) {
            Debug.w(e);
        }
    }

    /**
     * Returning false from the three JavaScript dialog hooks leaves alerts, confirms and prompts
     * to WebView's default handling.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Debug.d(this.fragment.TAG, "onJsAlert");
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Debug.d(this.fragment.TAG, "onJsConfirm");
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Debug.d(this.fragment.TAG, "onJsPrompt");
        return false;
    }

    /**
     * Hands the full-screen view and its callback to adCallback; without a callback nothing else
     * is done with them.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Debug.i(this.fragment.TAG, ">>>onShowCustomView");
        if (this.fragment.adCallback != null) {
            this.fragment.adCallback.onShowCustomView(view, callback);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.fragment.openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg);
    }
}
