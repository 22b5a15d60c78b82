/*
 * Builds each page from the e-wall web view layout. It finds the ObservableWebView and the bottom
 * tab bar, adds one BACK tab, gives the web view a MunionUrlHandler over the page's arguments, and
 * loads the URL the subclass picks with pageUrl. Tab taps come back to onTabClick, which walks the
 * web view's history before popping the page through FragmentRouter.
 */
package com.taobao.munion.ewall.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.munion.common.fragment.FragmentHost;
import com.taobao.munion.common.fragment.FragmentRouter;
import com.taobao.munion.common.fragment.FragmentViewBase;
import com.taobao.munion.ewall2.BottomTabView;
import com.taobao.munion.ewall2.ObservableWebView;
import com.taobao.munion.ewall2.OnTabClickListener;
import com.taobao.munion.ewall2.TabItem;
import com.taobao.munion.util.ResourceUtil;
import com.taobao.munion.webview.MunionUrlHandler;

/**
 * A page of the e-wall that shows the URL its arguments name in the e-wall's web view layout; its
 * BACK tab goes back in the page, then closes it.
 */
abstract class WebPageFragment extends FragmentHost implements OnTabClickListener {

	ObservableWebView webView;

	/** The URL to show, taken from the page's arguments. */
	abstract String pageUrl(Bundle args);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ResourceUtil is given the activity before the layout, id and drawable names below are
		// looked up.
		ResourceUtil.init(getActivity());
		// The layout's root must be a FragmentViewBase; it becomes mMainView, so the status
		// overlays land on it.
		mMainView = (FragmentViewBase) inflater.inflate(ResourceUtil.getLayoutId("munion_ewall2_common_webview"), null);
		webView = (ObservableWebView) mMainView.findViewById(ResourceUtil.getId("munion_main_webview"));
		BottomTabView tabBar = (BottomTabView) mMainView.findViewById(ResourceUtil.getId("bottomBar"));
		tabBar.setOnTabClickListener(this);
		// The tag "BACK" must match the check in onTabClick.
		tabBar.addTab(new TabItem("BACK", 0).withLabelAndIcon("返回",
				getResources().getDrawable(ResourceUtil.getDrawableId("munion_bottom_back_selector"))));
		// A page opened without arguments gets an empty bundle, so pageUrl and the URL handler
		// never get null; a missing key then gives a null URL.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		webView.setUrlFilter(new MunionUrlHandler(args));
		webView.loadUrl(pageUrl(args));
		return mMainView;
	}

	@Override
	public void onTabClick(String tag) {
		if ("BACK".equals(tag)) {
			// For example, after following two links inside the page, two taps go back through
			// them and a third closes the page.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				FragmentRouter.getInstance().popFragment();
			}
		}
	}
}
