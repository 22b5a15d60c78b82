/*
 * A fragment that shows a web page, with a bottom bar holding only a back tab. Its arguments
 * supply the start URL and three values that are repackaged into a new Bundle for the URL handler
 * installed on the web view. Both the back tab and the hardware back key step back through the web
 * history first. The tab pops the fragment when no history is left, and the key defers to the
 * superclass.
 */
package com.taobao.munion.ewall2;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.munion.common.fragment.FragmentHost;
import com.taobao.munion.common.fragment.FragmentRouter;
import com.taobao.munion.common.fragment.FragmentViewBase;
import com.taobao.munion.webview.MunionUrlHandler;
import com.taobao.munion.util.ResourceUtil;

public class Ewall2Fragment2 extends FragmentHost implements OnTabClickListener {
	ObservableWebView webView;
	BottomTabView tabBar;
	String url;

	private String like;

	private String history;

	private int jifenbaoStatus;

	/**
	 * Keys that are absent leave the fields unchanged: null strings and a 0 status.
	 */
	private void readArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("like")) {
				like = bundle.getString("like");
			}

			if (bundle.containsKey("history")) {
				history = bundle.getString("history");
			}

			if (bundle.containsKey("jifenbao_status")) {
				jifenbaoStatus = bundle.getInt("jifenbao_status");
			}

			if (bundle.containsKey("url")) {
				url = bundle.getString("url");
			}
		}
	}

	@Override
	public void onTabClick(String tag) {
		// Back first walks the page history, and only leaves the fragment when there is nothing to
		// go back to.
		if (tag.equals("BACK")) {
			if (webView.canGoBack()) {
				webView.goBack();
			}

			else {
				FragmentRouter.getInstance().popFragment();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ResourceUtil.init(getActivity());
		mMainView = (FragmentViewBase) inflater.inflate(ResourceUtil.getLayoutId("munion_ewall2_common_webview"), null);

		// This must run before the handler bundle is built and the URL loaded, since both use the
		// argument values.
		readArguments();
		webView = (ObservableWebView) mMainView
				.findViewById(ResourceUtil.getId("munion_main_webview"));
		tabBar = (BottomTabView) mMainView.findViewById(ResourceUtil.getId("bottomBar"));
		tabBar.setOnTabClickListener(this);

		TabItem item = new TabItem("BACK", 0)
				.withLabelAndIcon(
						"返回",
						getResources().getDrawable(
								ResourceUtil.getDrawableId("munion_bottom_back_selector")));
		// Position 0 puts the back tab in the leftmost of the bar's five slots.
		tabBar.addTab(item);

		Bundle bundle = new Bundle();
		bundle.putString("like", like);
		bundle.putString("history", history);
		bundle.putInt("jifenbao_status", jifenbaoStatus);
		webView.setUrlFilter(new MunionUrlHandler(bundle));
		webView.loadUrl(url);

		return mMainView;
	}

  

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true to consume the key only when the web view could go back. Otherwise the
		// superclass decides.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
