/*
 * Shows the startup ad screen and tells the host activity how long to wait. onAttach takes the
 * activity as listener, onCreate sets up the shared image loader and onCreateView binds the views.
 * onActivityCreated then loads the ad info: a picture already in the disk cache is displayed and
 * its timeout and click data are kept, otherwise the picture is only downloaded. Each path of
 * loadStartupInfo calls the listener once, if set, with click action -1.
 */
package com.renvozo.meiyancamera;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvozo.ad.AdData;
import com.renvozo.ad.AdData.StartupInfo;
import com.renvozo.ad.StartupAdManager;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.myetueutu.meiamera.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

/**
 * 开屏广告
 */
public class StartupAdFragment extends Fragment {

	final static String TAG = StartupAdFragment.class.getSimpleName();
	/**
	 * 开屏广告结果的回调。<br>
	 * timeoutMillis表示需要等待多少毫秒后才能继续
	 */
	StartupResultListener listener = null;
	/** 广告展示的最小时间 ms */
	private long timeoutMillis = 500;
	/** 点击时，跳入的第三方应用的类型 */
	int click_action;
	/** 点击时，跳入的第三方应用的url */
	String click_url;
	/** 广告的ID */
	int adId;
	/** 广告点击时回传的信息 */
	String block_click;
	
	/** 开屏页的广告图 */
	ImageView adImageView;
	/** 开屏广告的跳过按钮 */
	View skipView;
	
	public static StartupAdFragment newInstance(int width, int height){
		StartupAdFragment fragment = new StartupAdFragment();
		Bundle args = new Bundle();
		args.putInt("imageWidth", width);
		args.putInt("imageHeight", height);
		fragment.setArguments(args);
		return fragment;
	}
	
	/** 显示开屏广告 */
	private boolean showStartupAd(AdData.StartupInfo adInfo){
		
		// With no info or an empty picture URL nothing is loaded and the ad counts as not shown.
		if (adInfo == null || TextUtils.isEmpty(adInfo.showPic)) {
			return false;
		}
		
		boolean showed = true;
		boolean cached = DiskCacheUtils.findInCache(adInfo.showPic, ImageLoader.getInstance().getDiskCache()) != null;
		// Only a picture already in the disk cache is shown now, and its id is saved as the last
		// shown ad.
		if (cached) {
			// 显示广告
			PreferenceUtils.putInt("setting", "startup_last_showed", adInfo.id);
			// AdDisplayListener replaces the default display, so the fade-in and the skip button
			// appear only once the bitmap is ready.
			DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new AdDisplayListener(this)).cacheInMemory(true).cacheOnDisk(true).build();
			ImageLoader.getInstance().displayImage(adInfo.showPic, adImageView, options);
		} else {
			// 先下载广告图片
			ImageLoader.getInstance().loadImage(
					adInfo.showPic, 
					com.nostra13.universalimageloader.b.b.a(0, 0, 0), 
					new AdLoadListener(this, adInfo));
			// The download only fills the cache; this launch reports the ad as not shown and keeps
			// the default timeout.
			showed = false;
		}
		return showed;
	}
	
	/** 初始化开屏广告的imageloader */
	private void initImageLoader(){
		// ImageLoader is a process-wide singleton, so it is set up only on the first call.
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		
		boolean isForTest = ApplicationConfigure.isForTest(getResources());
		com.nostra13.universalimageloader.b.b.a(getActivity(), true, isForTest);
	}

	/** 加载开屏信息 */
	private void loadStartupInfo() {
		Resources res = BaseApplication.getApplication().getResources();
		// With startup ads turned off, the listener gets the default 500 ms at once.
		if(!ApplicationConfigure.isNeedStartupAd(res)) { //判断是否加载开机广告
			if (listener != null) {
				listener.onStartupResult(timeoutMillis, -1, null);
			}
			return;
		}
		
		StartupInfo startupInfo = StartupAdManager.getStartupInfo(getActivity());
		
		// Ad fields change only when the picture was displayed; otherwise the timeout stays 500
		// ms, click_action 0 and click_url null.
		if (startupInfo != null && showStartupAd(startupInfo)) {
			// Timeout is in seconds: a value of 3 gives 3000 ms.
			timeoutMillis = startupInfo.timeout * 1000;
			click_action = startupInfo.click_action;
			click_url = startupInfo.click_url;
			adId = startupInfo.id;
			block_click = startupInfo.block_click;
			
			// 单独通知广告中心该广告已经展示
			StartupAdManager.notifyAdShown(getActivity().getApplicationContext(), startupInfo.id);
			// 新广告中心的展示回传
			StartupAdManager.notifyBlockShow(getActivity(), startupInfo.block_show);
		}
		// Reached whether or not the ad was shown, passing either 500 ms or the ad's own timeout.
		if (listener != null) {
			listener.onStartupResult(timeoutMillis, -1, null);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so adImageView exists when showStartupAd displays into it.
		loadStartupInfo();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement StartupResultListener makes this cast throw
		// ClassCastException.
		listener = (StartupResultListener)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initImageLoader();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflate xml
		View root = inflater.inflate(R.layout.layout_start_page, container, false);

		// init the views...
		skipView = root.findViewById(R.id.fl_start_ad_skip);
		adImageView = (ImageView)root.findViewById(R.id.iv_start_ad);
		adImageView.setOnClickListener(new AdClickListener(this));
		ImageView logoView = (ImageView) root.findViewById(R.id.imgv_startup);
		try {
			// A missing or unreadable channel icon is only logged and leaves the logo empty.
			logoView.setImageBitmap(BitmapUtil.decodeStream(getActivity().getAssets().open("channel/icon_channel.png")));
		} catch (Exception e) {
			Debug.printException(TAG, e);
		}
		return root;
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(adImageView != null){
			// Drops the ad bitmap from the view when the fragment is destroyed.
			adImageView.setImageBitmap(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
