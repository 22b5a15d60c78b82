/*
 * Turns touch gestures on an AdView into ad navigation and click handling. A horizontal fling
 * flips to the next or previous child and reports the slide to the view's adViewListener. A single
 * tap counts the click, notifies that listener, and then performs the ad's action, chosen by
 * ad.action from 1 to 6. The class reads and changes AdView state directly (adList, currentIndex,
 * animations, clickNum), so it relies on currentIndex matching the ad on screen.
 */
package com.renvozo.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.util.app.TransitionUtils;

class AdGestureListener extends GestureDetector.SimpleOnGestureListener {
	final AdView adView;

	AdGestureListener(AdView adView) {
		this.adView = adView;
	}


	private void setNextAnimation() {
		adView.setInAnimation(adView.getContext(), adView.rightInAnim);
		adView.setOutAnimation(adView.getContext(), adView.leftOutAnim);
	}


	private void setPreviousAnimation() {
		adView.setInAnimation(adView.getContext(), adView.leftInAnim);
		adView.setOutAnimation(adView.getContext(), adView.rightOutAnim);
	}


	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true reports the down event as consumed, so the touch sequence can go on to
		// the fling and tap callbacks.
		return true;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			// With autoFlip off, flings are swallowed without changing the ad.
			if (!adView.autoFlip) {
				return true;
			}

			Debug.debug(adView.tag,
					new Exception().getStackTrace()[0].getMethodName());

			// A view with one child or none has nothing to flip to.
			if (adView.getChildCount() <= 1) {
				return true;
			}
			// The ad shown before the flip is kept so the listener receives both the earlier and
			// the new ad.
			Ad adTemp = adView.adList.get(adView.currentIndex);
			// Ads in the LEFTBOTTOM space are never slid.
			if (adTemp.adSpace == Ad.AdSpace.LEFTBOTTOM) {
				return true;
			}
			// Going to the next ad needs the finger to move left by more than 50 pixels at over
			// 200 px/s. For example, moving from x=300 to x=200 at 800 px/s passes (300 > 250),
			// flips forward and reports direction 1.
			if (e1.getX() > e2.getX() + 50 && Math.abs(velocityX) > 200) {
				setNextAnimation();
				adView.showNext();

				if (adView.adViewListener != null) {
					adView.adViewListener.onAdSlided(adTemp,
							adView.adList.get(adView.currentIndex),
							1);
				}
			} else if (e1.getX() < e2.getX() + 50
					&& Math.abs(velocityX) > 200) {
				// The move back to the previous ad reports direction 0.
				setPreviousAnimation();
				adView.showPrevious();

				if (adView.adViewListener != null) {
					adView.adViewListener.onAdSlided(adTemp,
							adView.adList.get(adView.currentIndex),
							0);
				}
			} else {
				return true;
			}
			// Both branches end with the next-direction animations in place, so later showNext
			// calls animate forward.
			setNextAnimation();
		} catch (Exception e) {
			Debug.error(e);
		}

		return true;
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Debug.debug(adView.tag,
				new Exception().getStackTrace()[0].getMethodName());
		try {
			Ad ad = adView.adList.get(adView.currentIndex);
			if (adView.adViewListener != null) {
				// The index argument carries the ad's click count before this tap. onFirstClick
				// fires only while that count is below 1.
				adView.adViewListener.onAdSwitched(ad.clickNum, ad);
				
				if (ad.clickNum < 1) {
					adView.adViewListener.onFirstClick(ad);
				}
			}

			// The count is raised before the action runs, so a tap whose action throws is still
			// counted.
			ad.clickNum++;
			if (ad.action == 1) {
				adView.onAdClick(ad);
			} else if (ad.action == 2) {
				String apkUrl = ad.linkUrl;
				// Action 2 opens linkUrl with ACTION_VIEW unless the app config disables the
				// browser; a null or empty link does nothing.
				if (!ApplicationConfigure.isBrowserDisabled() && apkUrl != null
						&& !apkUrl.equalsIgnoreCase("")) {
					Uri uri = Uri.parse(apkUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					adView.getContext().startActivity(intent);
				}

			} else if (ad.action == 3) {
				if (!TextUtils.isEmpty(ad.linkUrl)) {
					Intent intent = new Intent();
					// Action 3 treats linkUrl as an activity class name in the view's context
					// package. The transition cast requires that context to be an Activity.
					intent.setClassName(adView.getContext(), ad.linkUrl);
					adView.getContext().startActivity(intent);
					TransitionUtils.slideUpTransition((Activity) adView
							.getContext());
				}
			} else if (ad.action == 4) {
				if (!TextUtils.isEmpty(ad.packageName)) {
					// Action 4 launches the app for packageName. If starting it throws, or no
					// package is set, it falls back to onAdClick.
					try {
						Intent intent = adView.getContext()
								.getPackageManager()
								.getLaunchIntentForPackage(ad.packageName);
						adView.getContext().startActivity(intent);
					} catch (Exception ex) {
						Debug.error(ex);
						adView.onAdClick(ad);
					}
				} else {
					adView.onAdClick(ad);
				}
			} else if (ad.action == 5) {
				// Action 5 shares weixinId through WeixinShareHelper and does nothing if the id is
				// empty.
				if (!TextUtils.isEmpty(ad.weixinId)) {
					WeixinShareHelper shareHelper = new WeixinShareHelper(
							adView.getContext());
					shareHelper.share(ad.weixinId);
				}
			} else if (ad.action == 6) {
				// Action 6 forwards to whichever handle is visible, checking staticHandle first.
				if (adView.staticHandle != null
						&& adView.staticHandle.getVisibility() == View.VISIBLE) {
					adView.staticHandle.callOnClickRunnable();
				} else if (adView.lazyHandle != null
						&& adView.lazyHandle.getVisibility() == View.VISIBLE) {
					adView.lazyHandle.callOnClickRunnable();
				}
			}
		} catch (Exception ex) {
			// Exceptions from the lookup or any action are logged, and the tap still returns the
			// superclass result.
			Debug.error(ex);
		}
		return super.onSingleTapUp(e);
	}
}
