/*
 * Default AdReceiveListener that logs each callback and, when it has a context, sends shows and
 * clicks to AdStatistics. Clicks are also counted through ClickStatistics with a code chosen by
 * the ad's space.
 */
package com.renvozo.ad;

import android.content.Context;

import com.renvozo.library.util.Debug.Debug;
import com.mt.stats.ClickStatistics;

public class DefaultAdReceiveListener implements AdReceiveListener {
	Context context = null;

	public DefaultAdReceiveListener(Context context) {
		this.context = context;
	}

	@Override
	public void onNoNewAd() {
		Debug.debug("mtAd", "AdReceiveListener onhasntNewAd");
	}

	@Override
	public void onError(Exception e) {
	}

	@Override
	public void onFailed() {
		Debug.debug("mtAd", "AdReceiveListener onFailed");
	}

	@Override
	public void onAdClicked(Ad ad) {
		Debug.debug("mtAd", "AdReceiveListener onClickAd");
		if (context != null) {
			AdStatistics.trackEnter(context, ad);
			AdStatistics.sendBlockClick(context, ad);
		}
		// RECOMMEND, THIRD and LEFTBOTTOM map to codes "03", "04" and "05"; other spaces and null
		// ads send no code.
		if (ad != null && ad.adSpace == Ad.AdSpace.RECOMMEND) {
			ClickStatistics.onEvent("03");
		} else if (ad != null && ad.adSpace == Ad.AdSpace.THIRD) {
			ClickStatistics.onEvent("04");
		} else if (ad != null && ad.adSpace == Ad.AdSpace.LEFTBOTTOM) {
			ClickStatistics.onEvent("05");
		}
	}

	@Override
	public void onSlideAd(int position) {
		Debug.debug("mtAd", "AdReceiveListener onSlideAd");

	}

	@Override
	public void onAdReceived(Ad ad) {
		Debug.debug("mtAd", "AdReceiveListener onSuccess ad=" + (ad == null ? "" : ad.id));
		// A null context skips all statistics, but the log line above still runs.
		if (context != null) {
			AdStatistics.trackShow(context, ad);
			AdStatistics.sendBlockShow(context, ad);
		}
	}
}
