/*
 * Builds the second home page: a clickable beautifier entry with an update badge, a square button
 * table and an ad slot in the second ad space. Clicking the entry records statistics, clears the
 * beautifier update flag, hides the badge and opens BeautiferMijiActivity with a serialized Ad.
 * Ads follow the lifecycle: onPause calls startExecute(false) on each present client when ads are
 * enabled, and onResume shows the next ad or preloads once AdManager's request has finished. A
 * weakly held listener restarts the client when AdManager reports loaded data.
 */
package com.renvozo.meiyancamera;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.renvozo.MyxjApplication;
import com.renvozo.ad.Ad;
import com.renvozo.ad.AdClient;
import com.renvozo.ad.AdData;
import com.renvozo.ad.AdListener;
import com.renvozo.ad.AdManager;
import com.renvozo.ad.DefaultAdReceiveListener;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.net.NetworkUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

@SuppressWarnings("deprecation")
public class SecondPageFragment extends Fragment implements View.OnClickListener {

	private static final String className = SecondPageFragment.class.getName();

	private RelativeLayout adLayout;
	private TextView newCountView;
	private RelativeLayout beautifierLayout;
	boolean adEnabled;
	private AdClient fallbackAdClient;
	AdClient adClient;

	/**
	 * Packs the link, title and MIJI ad space into an Ad and passes it to the activity as a
	 * Serializable extra under the key mtAd.
	 */
	private void openMiji() {
		Ad ad = new Ad();
		ad.linkUrl = "http://www.portal.example/bianmei/index";
		if (ApplicationConfigure.isForTest(getResources())) {
			ad.linkUrl = "http://www.portal.example/bianmei/index";
		}
		ad.title = getString(R.string.common__miji_title);     
		ad.adSpace = Ad.AdSpace.MIJI;
		Intent intent = new Intent(getActivity(), BeautiferMijiActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mtAd", ad);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Sizes the table as on the first page: the smaller of the width and the free height, taken at
	 * 80% unless that falls under 400 px. Example: 720x1280 with 400 px reserved gives min(720,
	 * 880)=720, and 80% is 576. The logo height here comes from getDimensionPixelOffset, which
	 * truncates, while the first page uses getDimensionPixelSize, which rounds, so the two sides
	 * can differ by a pixel.
	 */
	private void setTableSize(TableLayout tablelayout) {
		Resources res = getResources();
		int titleBarHeight = res.getDimensionPixelOffset(R.dimen.home__top_logo_height);
		int topGuideHeight = res.getDimensionPixelSize(R.dimen.home__top_guide_height);
		int bottomConstrainedHeight = res.getDimensionPixelOffset(R.dimen.home__bottom_menu_height);
		int topConstrainedHeight = titleBarHeight + topGuideHeight;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		int size = (int) (Math.min(screenWidth, screenHeight - topConstrainedHeight - bottomConstrainedHeight) * 0.8f);

		size = size < 400 ? Math.min(screenWidth, screenHeight - topConstrainedHeight - bottomConstrainedHeight) : size;
		ViewGroup.LayoutParams lp = tablelayout.getLayoutParams();
		lp.width = size;
		lp.height = size;
		tablelayout.setLayoutParams(lp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_home_second_page, container, false);
		adLayout = (RelativeLayout) rootView.findViewById(R.id.layout_second_ad);
		newCountView = (TextView) rootView.findViewById(R.id.tv_new_count);
		beautifierLayout = (RelativeLayout) rootView.findViewById(R.id.layout_second_beautifer);
		beautifierLayout.setOnClickListener(this);
		// Set before loadAd, because loadAd reads the flag and does not set it.
		adEnabled = ApplicationConfigure.isNeedHomepageAd(getResources());
		// Passes no saved state, so with ads enabled and the network up a fresh request always
		// starts.
		loadAd(adLayout, null);
		setTableSize((TableLayout)rootView.findViewById(R.id.table_buttons));
		return rootView;
	}

	/**
	 * Returns early on a null container, leaving adClient null. The client is built even when ads
	 * are off. A request starts only when ads are enabled and the network is up, and saved client
	 * state is restored instead when present. Each call adds another AdManager listener, and
	 * exceptions are only logged.
	 */
	public void loadAd(ViewGroup adViewGroup, Bundle savedInstanceState) {
		if(adViewGroup == null) {
			return;
		}
		try {
			adClient = new AdClient(adViewGroup, 9, adEnabled, null);			
			adClient.setListener(new DefaultAdReceiveListener(MyxjApplication.getApplication()));			
			adClient.setAdSpace(Ad.AdSpace.SECOND);
			if (adEnabled) {
				if (NetworkUtils.isNetworkAvailable(MyxjApplication.getApplication())) {
					if (!adClient.hasSavedState(savedInstanceState)) {
						adClient.startExecute(true);
					} else {
						adClient.restoreState(savedInstanceState);
					}
				}
			}

			// 添加广告更新监听
			AdManager.getInstance().addListener(createAdManagerListener(this));

		} catch (Exception e) {
			Debug.logException(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_second_beautifer:
			ClickStatistics.recordEvent(MyxjApplication.getApplication(), "07");
			AnalyticsAgent.logEvent("sescreen_tips");
			// Clearing the stored flag here keeps onResume from showing the badge again when the
			// user comes back.
			SettingPreferences.getInstance().setBeautifierHasUpdate(false);
			newCountView.setVisibility(View.GONE);
			openMiji();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both clients are stopped only when ads are enabled, and each is checked for null.
		if (adEnabled) {
			if (fallbackAdClient != null) {
				fallbackAdClient.startExecute(false);
			}
			if (adClient != null) {
				adClient.startExecute(false);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Ad calls wait until AdManager's request has finished. The badge is refreshed from the
		// stored flag on every resume, so a change made while the page was paused shows up.
		if (AdManager.getInstance().requestFinished) {
			if (AdManager.getInstance().requestSuccess) {
				if (fallbackAdClient != null) {
					fallbackAdClient.showNextAd();
				}
				if (adClient != null) {
					adClient.showNextAd();
				}
			} else {
				if (fallbackAdClient != null) {
					fallbackAdClient.preload();
				}
				if (adClient != null) {
					adClient.preload();
				}
			}
		}
		if (SettingPreferences.getInstance().isBeautifierHasUpdate()) {
			newCountView.setVisibility(View.VISIBLE);
		} else {
			newCountView.setVisibility(View.GONE);
		}
	}

	/**
	 * Static and holding only a WeakReference, so AdManager does not keep this fragment alive. The
	 * callback restarts the client only while the fragment is added, ads are enabled and a client
	 * exists.
	 */
	private static AdListener createAdManagerListener(SecondPageFragment fragment) {
		final WeakReference<SecondPageFragment> fragmentRef = new WeakReference<SecondPageFragment>(fragment);
		return new AdListener() {
			@Override
			public void onAdLoaded(AdData adList) {
				SecondPageFragment page = fragmentRef.get();
				if (adList != null && page != null && page.isAdded() && page.adEnabled && page.adClient != null) {
					page.adClient.startExecute(true);
				}
			}
		};
	}
}
