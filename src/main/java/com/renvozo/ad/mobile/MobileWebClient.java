package com.renvozo.ad.mobile;

import android.app.Activity;
import android.webkit.WebView;

import com.renvozo.camera.net.BaseWebClient;
import com.renvozo.camera.net.util.CommandUtils;
import com.renvozo.library.util.net.NetworkUtils;

class MobileWebClient extends BaseWebClient {
	
	final AppMobileFragment fragment;

	public MobileWebClient(AppMobileFragment f,Activity activity) {
		super(activity);
		fragment = f;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean performed = false;
		if(mWebClientListener != null){
			mWebClientListener.onUrlLoading();
		}
		if(CommandUtils.isCommandUrl(url)){
			int length = url.length();
	        int param = url.indexOf("?");
	        if (param == -1) {
	            param = length;
	        }
	        String command = url.substring("mtcommand://".length(), param);
	        if ("share".equals(command)) { // 分享
                fragment.pendingShare = true;
                fragment.shareUrl = url;
                fragment.requestSave();
	        	// Returning true keeps the WebView from loading the command URL itself.
	        	performed = true;
	        }
		}else {
			// Blocks only when offline, when the listener enables checks, and when the URL is not
			// in the WebView history.
			if (!NetworkUtils.isConnected(mActivity)
					&& (mWebClientListener != null && mWebClientListener.isNetworkCheckEnabled())
					&& !isWebViewHistoryUrl(view, url)) {
				if (mWebClientListener != null) {
					mWebClientListener.onNetworkUnavailable();
					performed = true;
				}
			}
		}
		return performed;
	}

}
