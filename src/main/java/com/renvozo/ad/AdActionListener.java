/*
 * Callbacks for ad gestures: a tap (switch, first click) and a horizontal slide.
 */
package com.renvozo.ad;

public interface AdActionListener {
	void onAdSwitched(int index, Ad ad);

	void onFirstClick(Ad ad);

	void onAdSlided(Ad preAd, Ad currentAd, int direction);
}
