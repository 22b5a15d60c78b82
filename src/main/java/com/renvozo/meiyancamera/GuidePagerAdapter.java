/*
 * Supplies guide pages to the pager. It caches each created fragment in the owning GuideFragment's
 * fragments array and drops it when the pager destroys that position. The count and choice of
 * pages follow the owner's pageCount and hasRecommend: with a recommendation the order is one,
 * two, recommend, four; without one it is one, two, four.
 */
package com.renvozo.meiyancamera;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.renvozo.lib.guiderecommendlib.GuideRecommendFragment;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.startup.GuideFourFragment;
import com.renvozo.startup.GuideOneFragment;
import com.renvozo.startup.GuideTwoFragment;

class GuidePagerAdapter extends FragmentStatePagerAdapter {

	final GuideFragment guideFragment;

	public GuidePagerAdapter(GuideFragment fragment, FragmentManager fm) {
		super(fm);
		guideFragment = fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removed before the superclass detaches the page, so a later getItem builds a fresh
		// fragment instead of returning a destroyed one.
		guideFragment.fragments.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return guideFragment.pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		Debug.d("StartGuideFrament", "getItem~~~  = " + position);
		Fragment fragment = guideFragment.fragments.get(position);
		// A position past the table leaves fragment null, and null is cached; getCount keeps the
		// pager within the table.
		if (fragment == null) {
			if (guideFragment.hasRecommend) {
				if (position == 0) {
					fragment = GuideOneFragment.newInstance();
				} else if (position == 1) {
					fragment = GuideTwoFragment.newInstance();
				} else if (position == 2) {
					fragment = new GuideRecommendFragment();
				} else if (position == 3) {
					fragment = GuideFourFragment.newInstance(GuideFragment.isIndexPage);
				}
			} else {
				if (position == 0) {
					fragment = GuideOneFragment.newInstance();
				} else if (position == 1) {
					fragment = GuideTwoFragment.newInstance();
				} else if (position == 2) {
					fragment = GuideFourFragment.newInstance(GuideFragment.isIndexPage);
				}
			}
			guideFragment.fragments.put(position, fragment);
		}
		return fragment;
	}
	
}
