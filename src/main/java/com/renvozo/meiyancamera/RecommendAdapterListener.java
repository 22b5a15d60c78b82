/*
 * Receives the action type reported for a promoted item in the recommendation list and writes a
 * debug line naming it; BROWSE, DOWNLOAD, NEW, OPEN and PHONE each get their own message.
 */
package com.renvozo.meiyancamera;

import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.umeng.newxp.Promoter;
import com.umeng.newxp.controller.XpListenersCenter;

class RecommendAdapterListener implements XpListenersCenter.AdapterListener {

	private final RecommendFragment owner;

	RecommendAdapterListener(RecommendFragment meituStartPage) {
		owner = meituStartPage;
	}

	@Override
	public void onFitType(View v, Promoter p, XpListenersCenter.FitType action) {
		switch (action) {
		case BROWSE:
			Debug.print("Umeng", "onFitType 浏览");
			break;
		case DOWNLOAD:
			Debug.print("Umeng", "onFitType 下载");
			break;
		case NEW:
			Debug.print("Umeng", "onFitType New");
			break;
		case OPEN:
			Debug.print("Umeng", "onFitType 打开");
			break;
		case PHONE:
			Debug.print("Umeng", "onFitType 拨打");
			break;

		// Any other action type is passed over without logging.
		default:
			break;
		}

	}
}
