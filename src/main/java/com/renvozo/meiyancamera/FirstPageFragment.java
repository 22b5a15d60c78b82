/*
 * Builds the first home page: it inflates three entry buttons, sizes their table as a square,
 * loads an ad into its container and registers an AdManager listener. Each click is debounced
 * through clickLocked, which is cleared after a 500 ms delay or at once when a storage check
 * fails, and each entry navigates only after its free-space check passes. Ad work follows the
 * lifecycle: onPause calls startExecute(false), onResume shows the next ad or preloads once
 * AdManager's request has finished, and a weakly held listener restarts the client when AdManager
 * reports loaded data.
 */
package com.renvozo.meiyancamera;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import java.lang.ref.WeakReference;

import com.renvozo.MyxjApplication;
import com.renvozo.ad.Ad;
import com.renvozo.ad.AdClient;
import com.renvozo.ad.AdData;
import com.renvozo.ad.AdListener;
import com.renvozo.ad.AdManager;
import com.renvozo.ad.DefaultAdReceiveListener;
import com.renvozo.camera.orientation.CameraStorage;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.net.NetworkUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.mtxx.engine.StorageUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

@SuppressWarnings("deprecation")
public class FirstPageFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set by the first accepted click; while it is true every further click is ignored until the
	 * delayed reset or a failed storage check clears it.
	 */
	boolean clickLocked = false;
	/**
	 * Copied from ApplicationConfigure in loadAd and read by onPause and the AdManager listener to
	 * decide whether to touch the client.
	 */
	boolean adEnabled;
	/**
	 * Stays null when loadAd gets a null container or throws before construction, which is why the
	 * lifecycle methods and the listener check it for null.
	 */
	AdClient adClient;
	private ImageView hotImage;
	private RelativeLayout adContainer;
	
	/**
	 * Makes the button table a square. Its side is the smaller of the screen width and the height
	 * left after the top logo, top guide and bottom menu, taken at 80% unless that falls under 400
	 * px. Example: 1080x1920 with 500 px reserved gives min(1080, 1420)=1080, and 80% is 864.
	 * 480x800 with 250 px reserved gives min(480, 550)=480, and 80% is 384, under 400, so the full
	 * 480 is used.
	 */
	private void setTableSize(TableLayout tablelayout) {
		Resources res = getResources();
		int titleBarHeight = res.getDimensionPixelSize(R.dimen.home__top_logo_height);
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
	
	/**
	 * Returns false after a full-storage toast on the first failing check. The camera directory is
	 * tested only for a camera photo when originals are saved. Otherwise, or when that test
	 * passes, the picture save path is tested. Both tests pass the threshold 25 to hasEnoughSpace.
	 */
	public static boolean checkStorageSpace(boolean isDirForCameraPhoto) {
		if (isDirForCameraPhoto && !StorageUtils.hasEnoughSpace(CameraStorage.CAMERA_DIR, 25) 
				&& SettingPreferences.getInstance().isSaveOriginalImage()) {
			ToastUtils.showToast(R.string.setting__sd_card_full);
			return false;
		} else if (!StorageUtils.hasEnoughSpace(SettingPreferences.getInstance().getPicSavePath(),
				 25)) {
			ToastUtils.showToast(R.string.setting__sd_card_full);
			return false;
		}
		return true;
	}
	
	/**
	 * A null container leaves adClient unset. The client is built even when ads are off, with the
	 * flag passed in. A request starts only when ads are enabled and the network is up, and a
	 * bundle with saved client state is restored instead. Each call adds another AdManager
	 * listener, and any exception is logged and swallowed.
	 */
	public void loadAd(ViewGroup adViewGroup, Bundle savedInstanceState) {
		if(adViewGroup == null) {
			return;
		}
		try {
			adEnabled = ApplicationConfigure.isNeedHomepageAd(getResources());
			adClient = new AdClient(adViewGroup, 9, adEnabled, null);
			adClient.setListener(new DefaultAdReceiveListener(MyxjApplication.getApplication()));
			adClient.setAdSpace(Ad.AdSpace.THIRD);
			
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// hotImage is assigned in onCreateView, which runs before onActivityCreated, so the
		// animation has a target.
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_start);
		hotImage.startAnimation(anim);
	}

	@Override
	public void onClick(View v) {
		if (!clickLocked) {
			clickLocked = true;
			switch (v.getId()) {
			// 自拍
			case R.id.rl_selfie:
				// Checks the camera directory and the picture save path; on failure the lock is
				// released at once so the user can tap again.
				if (!checkStorageSpace(true)) {
					clickLocked = false;
					return;
				}
				ClickStatistics.recordEvent(MyxjApplication.getApplication(), "01");
				AnalyticsAgent.logEvent("home_selfie");
				SettingPreferences.getInstance().setFromFunctionInline(false);
				HomeNavigator.startCameraWithWelcome(getActivity());
				break;

			case R.id.rl_advance_beauty:
				// new任务跳转的时候，提醒关闭
				if (SettingPreferences.getInstance().isHomeBeautyNew()) {
					SettingPreferences.getInstance().setHomeBeautyNew(false);
				}
				if (!checkStorageSpace(false)) {
					clickLocked = false;
					return;
				}
				SettingPreferences.getInstance().setFromFunctionInline(false);
				HomeNavigator.openAlbum(getActivity());
				break;
			case R.id.rl_video:
				// new任务跳转的时候，提醒关闭
				if (SettingPreferences.getInstance().isHomeVideoNew()) {
					SettingPreferences.getInstance().setHomeVideoNew(false);
				}
				// Video checks its own save path with a larger threshold of 50 instead of calling
				// checkStorageSpace, and shows the same toast.
				if (!StorageUtils.hasEnoughSpace(SettingPreferences.getInstance().getVideoSavePath(), 50)) {
					ToastUtils.showToast(R.string.setting__sd_card_full);
					clickLocked = false;
					return;
				}
				HomeNavigator.openVideoEditor(getActivity());
				break;
			// Unknown view ids still hold the lock for the 500 ms below.
			default:
				break;
			}
			// Posts to the looper of the thread handling the click, so repeat taps within 500 ms
			// are dropped.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					clickLocked = false;
				}
			}, 500);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_home_first_page, container, false);
		rootView.findViewById(R.id.rl_selfie).setOnClickListener(this);
		rootView.findViewById(R.id.rl_advance_beauty).setOnClickListener(this);
		rootView.findViewById(R.id.rl_video).setOnClickListener(this);
		hotImage = (ImageView) rootView.findViewById(R.id.img_hot);
		adContainer = (RelativeLayout) rootView.findViewById(R.id.rl_ad);
		// Passes no saved state, so with ads enabled and the network up a fresh request always
		// starts here.
		loadAd(adContainer, null);
		setTableSize((TableLayout)rootView.findViewById(R.id.table_buttons));
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both checks are needed: the client exists even with ads disabled, and it can be null
		// after a failed loadAd.
		if (adClient != null && adEnabled) {
			adClient.startExecute(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Nothing happens until AdManager's request has finished; success rotates to the next ad
		// and failure asks for a preload.
		if (AdManager.getInstance().requestFinished) {
			if (AdManager.getInstance().requestSuccess) {
				if (adClient != null) {
					adClient.showNextAd();
				}
			} else {
				if (adClient != null) {
					adClient.preload();
				}
			}
		}
	}
	
	/**
	 * Static and holding only a WeakReference, so AdManager's listener does not keep the fragment
	 * alive. The callback acts only while the fragment is added, ads are enabled and a client
	 * exists.
	 */
	private static AdListener createAdManagerListener(FirstPageFragment fragment) {
		final WeakReference<FirstPageFragment> fragmentRef = new WeakReference<FirstPageFragment>(fragment);
		return new AdListener() {
			@Override
			public void onAdLoaded(AdData adList) {
				FirstPageFragment page = fragmentRef.get();
				if (adList != null && page != null && page.isAdded() && page.adEnabled && page.adClient != null) {
					page.adClient.startExecute(true);
				}
			}
		};
	}
}
