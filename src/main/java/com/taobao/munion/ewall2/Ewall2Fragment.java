/*
 * Shows the e-wall page and handles its navigation. Its Ewall2Data comes from setExchangeData or
 * from saved state. onCreateView builds the tab bar and the scroll listener, then loadData either
 * fetches missing URLs through Ewall2DataCallback, which calls initPage, or calls initPage
 * directly. initPage sets up the action bar and a URL filter, then loads data.mainUrl. Searches go
 * through SearchSuggestFragment under request code 1, and the chosen keyword comes back through
 * onFragmentResult into data.mainUrl.
 */
package com.taobao.munion.ewall2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.munion.common.fragment.FragmentHost;
import com.taobao.munion.common.fragment.FragmentResultListener;
import com.taobao.munion.common.fragment.FragmentRouter;
import com.taobao.munion.common.fragment.FragmentViewBase;
import com.taobao.munion.ewall.ui.fragments.ParentFragmentListener;
import com.taobao.munion.ewall.ui.fragments.UserCenterFragment;
import com.taobao.munion.requests.EwallListRequest;
import com.taobao.munion.tracking.TrackingHub;
import com.taobao.munion.tracking.model.ActionEvent;
import com.taobao.munion.util.Logger;
import com.taobao.munion.util.UrlParams;
import com.taobao.munion.webview.MunionUrlHandler;
import com.taobao.munion.webview.UrlInterceptListener;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.widget.pulltorefresh.PullToRefreshBase;

/**
 * Hosts the e-wall page: a pull-to-refresh web view with a bottom tab bar, and a search action bar
 * whose keyword is kept in data.mainUrl.
 */
public class Ewall2Fragment extends FragmentHost implements FragmentResultListener, OnTabClickListener {

	Context context;
	Ewall2Data data;
	View itaobaoView;
	ObservableWebView webView;
	PullToRefreshWebView pullRefreshWebView;
	BottomTabView bottomTabView;
	/**
	 * Last scroll offset recorded at a crossing between the top and a scrolled position. It
	 * changes only at those crossings.
	 */
	int scrollY = 0;

	@Override
	public void onCreate(Bundle aSavedInstanceState) {
		// Restored state replaces any data set earlier by setExchangeData. The key matches the one
		// written in onSaveInstanceState.
		if (aSavedInstanceState != null)
			data = aSavedInstanceState.getParcelable("data");
		context = getActivity();
		Bundle b = new Bundle();
		b.putInt("view_width", com.taobao.munion.util.DeviceInfo.getScreenWidth());
		b.putInt("view_height", com.taobao.munion.util.DeviceInfo.getScreenHeight());
		TrackingHub.getInstance().saveSession(b);
		TrackingHub.getInstance().stopProcessor(3);
		TrackingHub.getInstance().dispatchAction(
				new ActionEvent(1, 1));
		super.onCreate(aSavedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
			Bundle aSavedInstanceState) {
		// mMainView is inherited; the action bar and edit text used later all belong to it.
		mMainView = (FragmentViewBase) aInflater.inflate(com.umeng.common.ufp.ResourceHelper.getInstance(context).layout(
						"munion_ewall2_middle_view"), null);
		itaobaoView = aInflater.inflate(com.umeng.common.ufp.ResourceHelper.getInstance(getActivity()).layout(
						"munion_ew2_itaobao"), null);
		pullRefreshWebView = (PullToRefreshWebView) mMainView
				.findViewById(com.umeng.common.ufp.ResourceHelper.getInstance(context).id("pull_refresh_webview"));
		pullRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		bottomTabView = (BottomTabView) mMainView.findViewById(com.umeng.common.ufp.ResourceHelper.getInstance(
				context).id("bottomBar"));
		bottomTabView.setOnTabClickListener(this);
		// The name strings BACK, HOME, FAVOURITE, USER and TOP are what onTabClick compares
		// against.
		bottomTabView.addTab(new TabItem("BACK", 0).withLabelAndIcon("返回",
				getResources().getDrawable(com.umeng.common.ufp.ResourceHelper.getInstance(getActivity()).drawable("munion_bottom_back_selector"))));
		bottomTabView.addTab(new TabItem("HOME", 1).withLabelAndIcon("首页",getResources()
				.getDrawable(com.umeng.common.ufp.ResourceHelper.getInstance(getActivity()).drawable("munion_bottom_home_selector"))));
		bottomTabView.addTab(new TabItem("FAVOURITE", 2)
				.withLabelAndIcon("愿望清单",
						getResources()
								.getDrawable(com.umeng.common.ufp.ResourceHelper.getInstance(getActivity()).drawable("munion_bottom_favourite_selector"))));
		bottomTabView.addTab(new TabItem("USER", 3).withLabelAndIcon("个人中心", getResources()
				.getDrawable(com.umeng.common.ufp.ResourceHelper.getInstance(getActivity()).drawable("munion_bottom_user_selector"))));
		bottomTabView.addTab(new TabItem("TOP", 4).withLabelAndIcon("回顶部",getResources()
				.getDrawable(com.umeng.common.ufp.ResourceHelper.getInstance(getActivity()).drawable("munion_bottombar_top"))));

		pullRefreshWebView = (PullToRefreshWebView) mMainView.findViewById(com.umeng.common.ufp.ResourceHelper.getInstance(context).id("pull_refresh_webview"));
		webView = (ObservableWebView) pullRefreshWebView.getRefreshableView();
		webView.setOnScrollChangedCallback(new ScrollChangedListener() {
			@Override
			public void onScrollChanged(int x, int y) {
				// Scroll events that arrive after the fragment is detached are ignored, since the
				// handler reads resources through getActivity().
				if (!isAdded())
					return;
				// The TOP tab is rebuilt only when the page crosses between the top and a scrolled
				// position. For example, scrolling from 0 to 50 sets scrollY to 50 and refreshes;
				// 50 to 80 does nothing; 80 back to 0 resets scrollY to 0 and refreshes again.
				if (y > 0) {
					if (scrollY <= 0) {
						scrollY = y;
						bottomTabView.refreshTab(new TabItem("TOP", 4).withLabelAndIcon("回顶部",
								getResources().getDrawable(com.umeng.common.ufp.ResourceHelper.getInstance(getActivity()).drawable("munion_bottombar_top"))));
					}
				} else {
					if (scrollY > 0) {
						scrollY = y;
						bottomTabView.refreshTab(new TabItem("TOP", 4).withLabelAndIcon("回顶部",
								getResources().getDrawable(com.umeng.common.ufp.ResourceHelper.getInstance(getActivity()).drawable("munion_bottombar_top"))));
					}
				}
			}
		});

		loadData();

		return mMainView;
	}

	/**
	 * data must be non-null here, set by setExchangeData or restored in onCreate. If any URL is
	 * missing, the request fills data and Ewall2DataCallback calls initPage on success; otherwise
	 * the page starts at once.
	 */
	private void loadData() {
		if (data.hasMissingUrl()) {
			new Ewall2DataCallback(this).startRequest(new EwallListRequest(data));
		} else
			initPage();
	}

	/**
	 * Runs on each load or retry, and each run rebuilds the action bar and URL filter. The
	 * switch-wall action appears only when data.wallCount is above 1. Both branches open
	 * SearchSuggestFragment with request code 1, which onFragmentResult checks.
	 */
	void initPage() {
		if (data.wallCount > 1) {
			View aSwitchWallView = inflater.inflate(com.umeng.common.ufp.ResourceHelper.getInstance(getActivity()).layout(
							"munion_ew2_switch_wall"), null);
			mMainView.initActionBarById(com.umeng.common.ufp.ResourceHelper.getInstance(context).layout("munion_actionbar_title_edittext"),
					new com.taobao.munion.actionbar.EmptyAction(itaobaoView, true),
					new com.taobao.munion.actionbar.ExchangeAction(getActivity(), aSwitchWallView,
							data.tag), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							FragmentRouter.getInstance().open(
									SearchSuggestFragment.class.getName(), 1,
									Ewall2Fragment.this);
						}
					});
		} else {
			mMainView.initActionBarById(com.umeng.common.ufp.ResourceHelper.getInstance(context).layout("munion_actionbar_title_edittext"),
					new com.taobao.munion.actionbar.EmptyAction(itaobaoView, true), null ,new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							FragmentRouter.getInstance().open(
									SearchSuggestFragment.class.getName(), 1,
									Ewall2Fragment.this);
						}
					});
		}
		mMainView.setActionBarNewTaobao(false);

		webView.requestFocus();
		// These are the same like, history and jifenbao_status keys that onTabClick passes to the
		// favourite and user pages.
		Bundle bundle = new Bundle();
		bundle.putString("like", data.recommendUrl);
		bundle.putString("history", data.historyUrl);
		bundle.putInt("jifenbao_status", data.credit);
		MunionUrlHandler filter = new MunionUrlHandler(bundle);
		filter.setListener(new UrlInterceptListener() {
			@Override
			public boolean interceptUrl(String aUrl) {
				boolean result = false;
				Uri aAnalyzeUri = Uri.parse(aUrl);
				if ("mmuquery".equalsIgnoreCase(aAnalyzeUri.getHost())) // 搜索查询重写url,进行域名匹配即可
				{
					UrlParams aUrlParams = new UrlParams(aUrl);
					final String aKeyword = aUrlParams.getParam("keyword");
					Logger.debug("onFilter keyword "+aKeyword);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mMainView.setActionBarEditText(aKeyword);
						}
					});
					result = true;
				}
				return result;
			}
		});
		// lastUrl is set to the page about to load before the filter is attached to the web view.
		filter.lastUrl = data.mainUrl;
		webView.setUrlFilter(filter);
		Logger.debug("loadUrl " + data.mainUrl);
		webView.loadUrl(data.mainUrl);
		UrlParams mEwallUrlParams = new UrlParams(data.mainUrl);
		// The edit text mirrors mainUrl's keyword parameter, so a restored or retried page shows
		// its last search.
		mMainView.setActionBarEditText(mEwallUrlParams.getParam("keyword"));
	}

	/**
	 * The keyword is written back into data.mainUrl, so later loads and saved state keep the new
	 * search.
	 */
	private void updateKeyword(String aKeyword) {
		UrlParams mEwallUrlParams = new UrlParams(data.mainUrl);
		data.mainUrl = mEwallUrlParams.putParam("keyword", aKeyword);
		webView.loadUrl(data.mainUrl);
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		// Inside this method, data is the Intent parameter, which hides the Ewall2Data field;
		// updateKeyword uses the field. Any result other than RESULT_OK for request 1 is ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			String aKeyword = data.getStringExtra("keyword");
			mMainView.setActionBarEditText(aKeyword);
			updateKeyword(aKeyword);
		}
	}

	public void setExchangeData(ExchangeDataService exchangeDataService) {
		// A null service leaves data as it was. Otherwise data is rebuilt from the service's
		// ewall2Data, and then tag, page type and landing type are overwritten.
		if(exchangeDataService != null) {
			data = new Ewall2Data(exchangeDataService.ewall2Data);
			data.tag = exchangeDataService.slot_id;
			data.pageType = exchangeDataService.layoutType;
			data.pageState = exchangeDataService.getLandingType();
		}
	}

	@Override
	public void onTabClick(String aName) {
		// BACK walks web history first and clears the search text. With no history it pops a
		// fragment, and if the router had nothing to pop, it finishes the activity.
		if ("BACK".equals(aName)) {
			if (webView.canGoBack()) {
				webView.goBack();
				mMainView.setActionBarEditText("");
			} else if (!FragmentRouter.getInstance().popFragment())
				getActivity().finish();
		} else if ("HOME".equals(aName)) {
			// Loads homeUrl without touching data.mainUrl, so saved state still holds the last
			// search page.
			webView.loadUrl(data.homeUrl);
		}
		else if ("FAVOURITE".equals(aName))
		{
			Bundle bundle = new Bundle();
			bundle.putString("like", data.recommendUrl);
			bundle.putString("history", data.historyUrl);
			bundle.putInt("jifenbao_status", data.credit);
			// The favourite page is opened by class name with the bundle, while the user page is
			// created here and pushed with the bundle as its arguments.
			FragmentRouter.getInstance().open(
					ParentFragmentListener.class.getName(), bundle);
		}
		else if ("USER".equals(aName))
		{
			UserCenterFragment f = new UserCenterFragment();
			Bundle bundle = new Bundle();
			bundle.putString("like", data.recommendUrl);
			bundle.putString("history", data.historyUrl);
			bundle.putInt("jifenbao_status", data.credit);
			f.setArguments(bundle);
			FragmentRouter.getInstance().pushFragment(f);
		}
		else if ("TOP".equals(aName))
		{
			webView.scrollTo(0, 0);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved under the key onCreate reads back, so the current mainUrl, including any new
		// keyword, survives recreation.
		outState.putParcelable("data", data);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRetry() {
		// Base retry handling runs first, then the same fetch-or-show path that onCreateView uses.
		super.onRetry();
		loadData();
	}
}
