/*
 * Finishes the activity held by the Weixin share helper once the dialog it is attached to is
 * dismissed.
 */
package com.renvozo.ad;

import android.app.Activity;
import android.content.DialogInterface;

class ShareDismissListener implements DialogInterface.OnDismissListener {
	final WeixinShareListener listener;

	ShareDismissListener(WeixinShareListener context) {
		listener = context;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		((Activity) listener.helper.context).finish();
	}
}
