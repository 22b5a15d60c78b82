/*
 * Handles taps on the startup ad image. It reads the click fields StartupAdFragment filled when it
 * displayed the ad; on a fragment that showed no ad these are 0 and null.
 */
package com.renvozo.meiyancamera;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.ad.StartupAdManager;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;

import java.util.HashMap;

class AdClickListener implements View.OnClickListener {

	private final StartupAdFragment owner;

	AdClickListener(StartupAdFragment meituStartPage) {
		owner = meituStartPage;
	}

	@Override
	public void onClick(View v) {
		Debug.print(StartupAdFragment.TAG, "mBottomAdImageView onClick: mClick_action:" + owner.click_action + ",mClick_url:" + owner.click_url + ",mClick_id:" + owner.adId);
		
		// Only actions 2 or 3 with a non-empty URL reach the host activity, with timeout 0. The
		// block-click report and the analytics event below run for every tap.
		if ((owner.click_action == 2 || owner.click_action == 3) 
				&& !TextUtils.isEmpty(owner.click_url) && owner.listener != null) {
			//点击时也回调宿主Activity
			owner.listener.onStartupResult(0, owner.click_action, owner.click_url);
		}

		// 通知广告中心点击
		StartupAdManager.notifyBlockClick(owner.getActivity(), owner.block_click);
		// 广告中心点击统计
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("广告ID点击量", "" + owner.adId);
		AnalyticsAgent.logEvent("ad_startscreenclic", map);
	}
}
