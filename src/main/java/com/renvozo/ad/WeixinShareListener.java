/*
 * Reacts to the outcome of a Weixin share. When the Weixin platform reports -1006 while the
 * helper's activity is still live, it shows a prompt; dismissing that prompt through
 * ShareDismissListener finishes the activity. Every other outcome is only logged.
 */
package com.renvozo.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;

import com.renvozo.libmtsns.framwork.a.ShareResult;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.PlatformListener;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.myetueutu.meiamera.R;

class WeixinShareListener extends PlatformListener {
	final WeixinShareHelper helper;

	WeixinShareListener(WeixinShareHelper context) {
		helper = context;
	}

	/**
	 * Taken from the application when the listener is created, so the prompt's strings do not
	 * depend on the activity.
	 */
	Resources resources = BaseApplication.getApplication().getResources();

	@Override
	public void onFinished(BasePlatform platform, int action, ShareResult result, Object... args) {
		Debug.debug("WeixinManager", ">>>platform:" + platform.getClass().getSimpleName() + " action:" + action + " resultCode:" + result.getCode() + " resultMsg:" + result.getMessage());
		// -1006: the Weixin app is not installed
		if (platform.getClass().getSimpleName().equals(PlatformWeixin.class.getSimpleName()) && helper.context instanceof Activity 
				&& !((Activity) helper.context).isFinishing()
				&& result.getCode() == -1006) {
			// The prompt is cancelable and its OK button has no action of its own.
			Dialog dialog = new AlertDialogBuilder(helper.context).setTitle(resources.getString(R.string.setting__prompt)).setMessage(resources.getString(R.string.save_share__uninstalled_weixin))
					.setPositiveButton(resources.getString(R.string.common__ok), null).setCancelable(true).create();
			// Any dismissal runs ShareDismissListener, so closing the prompt also finishes the
			// activity.
			dialog.setOnDismissListener(new ShareDismissListener(this));
			dialog.show();
			return;
		}
	}
}
