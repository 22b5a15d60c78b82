/*
 * Handles the Weixin message broadcast that AdWebFragment registers and shows a success toast only
 * when errCode is 0; a missing errCode reads as -1 and, like every other code, shows nothing.
 */
package com.renvozo.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

class ShareResultReceiver extends BroadcastReceiver {
	final AdWebFragment fragment;

	ShareResultReceiver(AdWebFragment context) {
		fragment = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int errCode = intent.getIntExtra("errCode", -1);

		Debug.info("gwtest", "Chat Receiver running errCode:" + errCode);

		if (errCode == 0) {
			ToastUtils.showToast(R.string.save_share__send_success);
		}
	}
}
