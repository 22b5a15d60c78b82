/*
 * Sends page console output to the debug log and shows JavaScript alerts as long toasts instead of
 * dialogs.
 */
package com.renvozo.ad.mobile;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.renvozo.library.util.Debug.Debug;

class  ChromeClient extends WebChromeClient {
	
	final AppMobileFragment fragment;
	
	ChromeClient(AppMobileFragment f){
		fragment = f;
	}

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Debug.a(message+" -- From line " + lineNumber + " of "+ sourceID);
    }

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        }
		// Confirming lets the script continue, and returning true stops the WebView from showing
		// its own dialog. The toast is skipped when the fragment is detached.
		result.confirm();
		return true;
	}
}
