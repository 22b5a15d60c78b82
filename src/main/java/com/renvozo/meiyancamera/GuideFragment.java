/*
 * Shows the startup guide as a ViewPager with one indicator dot per page, and tells the host
 * activity when the last page stays settled. onCreate must run first: it copies the indexPage
 * argument into the static isIndexPage. On the index page with a saved recommendation, it also
 * raises pageCount from 3 to 4 and sets hasRecommend, and GuidePagerAdapter reads both to choose
 * pages. The adapter fills and prunes the fragments array, so onPageSelected gets the same
 * instances the pager shows.
 */
package com.renvozo.meiyancamera;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvozo.lib.guiderecommendlib.GuideRecommendEntity;
import com.renvozo.lib.guiderecommendlib.GuideRecommendManager;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.startup.AnimationFragment;
import com.renvozo.startup.GuideFourFragment;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;

public class GuideFragment extends Fragment {

	int pageCount = 3;
	ImageView dots[] = null;

	StartupAdCallback listener = null;
	private ViewPager pager;
	GuidePagerAdapter adapter = null;

	boolean hasRecommend = false;
	
	SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	
    /**
     * Static, so it is shared by every instance and read by GuidePagerAdapter when it builds the
     * last page.
     */
    public static boolean isIndexPage = false;

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		// Counts consecutive settled scroll callbacks on the last page; any movement, or any other
		// page, resets it to 0.
		private int settledCount = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			if (position == pageCount - 1) {
				if (positionOffset == 0 && positionOffsetPixels == 0) {
					// settled
					if (settledCount > pageCount) {
						if (listener != null && !isIndexPage) {
							listener.onGuideFinished();
						}
					}
					settledCount++;
				} else {

					settledCount = 0;
				}
			} else {

				settledCount = 0;
			}
		}

		@Override
		public void onPageSelected(int pPosition) {
			// The adapter returns the cached instance, or builds and caches a new one if the pager
			// has destroyed it.
			Fragment fragment = adapter.getItem(pPosition);
			if (fragment != null) {
				if (fragment instanceof AnimationFragment) {
					AnimationFragment frag = (AnimationFragment) fragment;
					frag.restartAnimation();
				} else if (fragment != null && fragment instanceof GuideFourFragment) {
					GuideFourFragment frag = (GuideFourFragment) fragment;
					frag.restartAnimation();
				}
			}
			// Assumes pPosition is below dots.length: the selected dot is set white and every
			// other dot black.
			for (int i = 0; i < dots.length; i++) {
				dots[pPosition].setBackgroundResource(R.drawable.guide_dot_white);
				if (pPosition != i) {
					dots[i].setBackgroundResource(R.drawable.guide_dot_black);
				}
			}
		}
	};
	/**
	 * Use this factory: onCreate reads the indexPage argument and would fail on an instance
	 * created without arguments.
	 */
	public static GuideFragment newInstance(boolean indexPage) {
        GuideFragment f = new GuideFragment();
        Bundle args = new Bundle();
        args.putBoolean("indexPage", indexPage);
        f.setArguments(args);
        return f;
    }
	
	private void initPager(View view) {
		pager = (ViewPager) view.findViewById(R.id.viewpager_start_guide);
		adapter = new GuidePagerAdapter(this, getActivity().getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(pageListener);
	}

	private void initDots(View view) {
		ViewGroup dotGroup = (ViewGroup) view.findViewById(R.id.linearlayout_dot_group);
		// Sized from pageCount, so onCreate must already have counted the recommend page.
		dots = new ImageView[pageCount];

		for (int i = 0; i != dots.length; i++) {

			ImageView dot = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			final int dotmargin = getResources().getDimensionPixelOffset(R.dimen.selfie__guid_dot_spacing);
			lp.setMargins(dotmargin, 0, dotmargin, 0);
			dot.setLayoutParams(lp);
			dots[i] = dot;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.guide_dot_white);
			} else {
				dots[i].setBackgroundResource(R.drawable.guide_dot_black);
			}
			dotGroup.addView(dot);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement StartupAdCallback, or this cast throws
		// ClassCastException.
		this.listener = (StartupAdCallback) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isIndexPage = getArguments().getBoolean("indexPage");
		if (isIndexPage) {
			GuideRecommendEntity entity = GuideRecommendManager.getSavedEntity(getActivity());
			if(entity != null) {
				if(entity.isLocalGuideRecommend()) {
				    // 本地引导推荐
					MobclickAgent.onEvent(BaseApplication.getApplication(), "bundling_localpage", entity.getAppname());
				}
				// The adapter inserts the recommend page before the last page, so the page count
				// and the dots both grow by one.
				pageCount++;
				hasRecommend = true;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_start_guide, container, false);
		initPager(rootView);
		initDots(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
