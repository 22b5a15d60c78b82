/*
 * Turns a "myxj" deep-link URI into an action for the Ad passed in "mtAd". The URI host picks a
 * function type, the choice is recorded through AdStatistics, and a message on the handler then
 * opens the camera, opens the album, or shares through WeixinShareHelper. The activity finishes
 * right away for the camera, and for the album it finishes after the picked image is handled.
 */
package com.renvozo.ad;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.HomeNavigator;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;

public class GetRequestActivity extends BaseActivity {
	String TAG2 = "ad";
	
	private final int MSG_DISPATCH_FUNCTION = 10;
	
	Ad ad;
	
	Function function;
	
	Dialog progressDialog;
	
	/**
	 * Saved and restored across recreation; the shown code only carries it through.
	 */
	private Uri cameraSaveUri = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // data is null when the pick returned nothing, and the activity finishes either way.
	    if(data != null) {
	    	HomeNavigator.handlePickedImage(this, requestCode, resultCode, data);
	    }
	    this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != savedInstanceState) {
			cameraSaveUri = (Uri) savedInstanceState.getParcelable("camera image save uri");
	    }
		ad = (Ad) getIntent().getSerializableExtra("mtAd");
		Uri getDate = getIntent().getData();
		// Both the ad extra and the data URI are required; without either there is nothing to
		// dispatch.
		if (ad == null || getDate == null) {
			finish();
			return;
		}
		Function function = parseFunction(getDate);
		if (function == null) {
			finish();
		} else {
			dispatchFunction(function);
		}
	}

	/**
	 * Also stores the result in the function field, which the handler later reads for the share
	 * payload. Any other scheme gives null. An unknown host under "myxj" gives a Function with
	 * type 0, which the handler ignores.
	 */
	private Function parseFunction(Uri uri) {
		String urlString = uri.toString();
		String scheme = uri.getScheme();
		String host = uri.getHost();
		String mid = uri.getQueryParameter("mid");
		String adId = uri.getQueryParameter("adid");
		Debug.a(TAG2, "urlString=" + urlString + " scheme=" + scheme + " host=" + host + " host=" + mid + " adId=" + adId);
		if (!"myxj".equals(scheme)) {
			return null;
		}
		function = new Function();
		if ("zipai".equals(host)) {
			function.type = 1;
		} else if ("meirong".equals(host)) {
			function.type = 3;
		} else if ("weixin".equals(host)) {
			function.type = 5;
			// This is null when the URI has no followid parameter.
			function.obj = uri.getQueryParameter("followid");
		}
		return function;
	}

	private void dispatchFunction(Function function) {
		AdStatistics.trackFunction(getApplicationContext(), ad, function);
		Message msg = new Message();
		msg.arg1 = function.type;
		msg.what = MSG_DISPATCH_FUNCTION;
		handler.sendMessage(msg);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_DISPATCH_FUNCTION:
					// The dialog is dismissed only when not paused, and any exception from dismiss
					// is just printed.
					if(!paused && progressDialog != null && progressDialog.isShowing()) {
						try {
							progressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The ad is handed to AdController before any screen is opened.
					AdController.setAd(ad);
					switch (msg.arg1) {
						case 1: // zipai
							SettingPreferences.getInstance().setFromFunctionInline(true);
							Debug.a("mtAd", "AD_FUNCTION_TYPE_ZIPAI");
							HomeNavigator.startCameraWithWelcome(GetRequestActivity.this);
							GetRequestActivity.this.finish();
							break;
						case 3: // meirong
							SettingPreferences.getInstance().setFromFunctionInline(true);
							Debug.a("mtAd", "AD_FUNCTION_TYPE_MEIRONG");
							// The activity stays open here; onActivityResult passes the picked
							// image to HomeNavigator and then finishes.
							HomeNavigator.openAlbum(GetRequestActivity.this);
							break;
						case 5: // weixin
							new WeixinShareHelper(GetRequestActivity.this).share((String) function.obj);
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(cameraSaveUri != null) {
			outState.putParcelable("camera image save uri", cameraSaveUri);
		}
	}
	
}
