/*
 * Controls page loading in AdWebFragment's WebView. Web and javascript URLs load inside the view.
 * Other schemes, asset links and unsupported-scheme errors go through gotoExternal. That method
 * hands share links to the fragment's JS bridge, runs mtcommand URLs in the fragment, or opens an
 * ACTION_VIEW intent. Page start and finish toggle the fragment's loading indicator, and every
 * finished page gets WebviewJsBridge.js injected. Other load errors show the fragment's network
 * error layout and set loadError.
 */
package com.renvozo.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.ad.share.ShareHandler;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

class AdWebFragment$2 extends WebViewClient {
    final AdWebFragment fragment;

    AdWebFragment$2(AdWebFragment adWebFragment) {
        this.fragment = adWebFragment;
    }

    /**
     * Always returns true, so the WebView does not load the url itself. While the fragment is
     * paused the url is ignored. adCallback hears of the click only when callBack is set. Any
     * failure, such as no app able to view the url, shows the unsupported-link toast.
     */
    public boolean gotoExternal(String url) {
        try {
            Debug.d(this.fragment.TAG, ">>>gotoExternal url = " + url);
            if (!this.fragment.isPaused) {
                if (this.fragment.adCallback != null && this.fragment.callBack) {
                    this.fragment.adCallback.onLinkClicked(this.fragment.ad, url);
                }
                Uri uri = Uri.parse(url);
                if (ShareHandler.isShareUri(uri)) {
                    // The share link is remembered in pendingUrl before the bridge handles it.
                    this.fragment.pendingUrl = url;
                    this.fragment.jsBridge.handleShare(uri, this.fragment.getActivity());
                } else if ("mtcommand".equals(Uri.parse(url).getScheme())) {
                    // A failing mtcommand is only logged here, so it never reaches the outer catch
                    // and its toast.
                    try {
                        this.fragment.handleUrlScheme(url);
                    } catch (Exception e) {
                        Debug.w(e);
                    }
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    if (url.startsWith("myxj://")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mtAd", this.fragment.ad);
                        intent.putExtras(bundle);
                    }
                    this.fragment.startActivity(intent);
                }
            }
        } catch (Exception e2) {
            Debug.e(e2);
            ToastUtils.showToast(this.fragment.getString(R.string.ad__no_support_connect));
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            Debug.d(this.fragment.TAG, "WebView onPageFinished url is " + url);
            this.fragment.dismissLoading();
            super.onPageFinished(view, url);
            // If a custom view was just showing and there is history, adCallback is told that back
            // navigation is possible. customViewShowing is then cleared for the next page.
            if (this.fragment.customViewShowing && this.fragment.webView.canGoBack()) {
                Debug.i(this.fragment.TAG, ">>>clickBack and canGoback");
                if (this.fragment.adCallback != null) {
                    this.fragment.adCallback.onCanGoBack(true);
                }
            }
            this.fragment.customViewShowing = false;
            // The bridge script is injected through a javascript: URL on every finished page,
            // because each new page starts without it.
            this.fragment.webView.loadUrl("javascript:" + this.fragment.readAssetFile("WebviewJsBridge.js"));
        } catch (Exception e) {
            Debug.e(e);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Debug.d(this.fragment.TAG, "WebView onPageStarted->url=" + url);
        this.fragment.showLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Debug.d(this.fragment.TAG, "WebView onReceivedError errorCode is " + errorCode + " failingUrl=" + failingUrl + " description=" + description);
        try {
            // Errors that arrive after the fragment has lost its activity or been detached are
            // ignored.
            if (this.fragment.getActivity() != null && !this.fragment.isDetached()) {
                // -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME. The view steps back off the
                // failed page and the url goes to gotoExternal instead of the error layout.
                if (errorCode == -10) {
                    this.fragment.webView.goBack();
                    gotoExternal(failingUrl);
                    return;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
                this.fragment.webView.clearView();
                // 0 is View.VISIBLE.
                this.fragment.networkErrorLayout.setVisibility(0);
                this.fragment.loadError = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Debug.d(this.fragment.TAG, "WebView shouldOverrideUrlLoading url is " + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        this.fragment.showLoading();
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || URLUtil.isJavaScriptUrl(url)) {
            if (url.indexOf("assets://") >= 0) {
                this.fragment.dismissLoading();
                return gotoExternal(url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
        this.fragment.dismissLoading();
        return gotoExternal(url);
    }
}
