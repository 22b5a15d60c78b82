/*
 * Marks the owning RecommendFragment as loaded once the recommendation request answers, whatever
 * the status or list, so later loads are skipped.
 */
package com.renvozo.meiyancamera;

import com.umeng.newxp.Promoter;
import com.umeng.newxp.controller.XpListenersCenter;

import java.util.List;

class RecommendDataListener implements XpListenersCenter.ExchangeDataRequestListener {

	private final RecommendFragment owner;

	RecommendDataListener(RecommendFragment meituStartPage) {
		owner = meituStartPage;
	}

	@Override
	public void dataReceived(int status, List<Promoter> promoters) {
		owner.dataLoaded = true;
	}
}
