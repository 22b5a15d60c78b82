/*
 * A fragment that loads a login page in a web view and watches its navigation for the callback
 * redirect. When a URL matches the callback scheme and host, it sets result code -1 with
 * verify_status true and pops itself from the router. Load errors switch the host to its failed
 * state, and a retry reloads the page. The bottom bar carries an icon-only back tab that pops the
 * fragment without checking web history.
 */
package com.taobao.munion.ewall2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.munion.common.fragment.FragmentHost;
import com.taobao.munion.common.fragment.FragmentRouter;
import com.taobao.munion.common.fragment.FragmentViewBase;
import com.taobao.munion.util.Logger;
import com.taobao.munion.webview.MunionWebViewClient;
import com.taobao.munion.util.ResourceUtil;

public class Ewall2LoginFragment extends FragmentHost implements
		OnTabClickListener {
	private ObservableWebView webView;
	private BottomTabView tabBar;
	private String url;

	private void readArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("url")) {
				url = bundle.getString("url");
			}
		} else {
			url = "http://login.m.taobao.com/login.htm?TPL_redirect_url=http://callback.m.taobao.com";
		}
	}

	@Override
	public void onTabClick(String tag) {
		if (tag.equals("BACK")) {
			FragmentRouter.getInstance().popFragment();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ResourceUtil.init(getActivity());
		mMainView = (FragmentViewBase) inflater.inflate(
				ResourceUtil.getLayoutId("munion_ewall2_common_webview"), null);

		readArguments();
		webView = (ObservableWebView) mMainView
				.findViewById(ResourceUtil.getId("munion_main_webview"));
		tabBar = (BottomTabView) mMainView.findViewById(ResourceUtil.getId("bottomBar"));
		tabBar.setOnTabClickListener(this);

		// A null label makes bindTab hide the text, leaving just the icon.
		TabItem item = new TabItem("BACK", 0)
				.withLabelAndIcon(
						null,
						getResources().getDrawable(
								ResourceUtil.getDrawableId("munion_bottom_back_selector")));
		tabBar.addTab(item);

		webView.setWebViewClient(new MunionWebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The isAdded check keeps the failed-state update from running after the fragment
				// has left its activity.
				if( isAdded()){
					setDefaultFailedStatus();
				}

			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				Logger.debug("doCommonFilterurl = " + url);
				// reaching the redirect target reports a successful verification
				if( isCallbackUrl(url))
				{
					Intent intent = new Intent();
					intent.putExtra("verify_status", true);
					// -1 is the result code sent along with verify_status true before the fragment
					// closes itself.
					setResult(-1, intent);
					FragmentRouter.getInstance().popFragment();
				}
				// The superclass still decides whether loading proceeds, even after a callback
				// match has closed the fragment.
				return super.shouldOverrideUrlLoading(webView, url);
			}

		});
		webView.loadUrl(url);

		return mMainView;
	}

	/**
	 * Matches only when the scheme is http and the host is the fixed callback host, both compared
	 * case-insensitively. Paths and query strings are ignored, and null gives false.
	 */
	private static boolean isCallbackUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		return "http".equalsIgnoreCase(uri.getScheme())
				&& "callback.m.taobao.com".equalsIgnoreCase(uri.getHost());
	}

	@Override
	protected void onRetry() {
		if( isAdded())
		{
			// Reload only while attached, then let the superclass carry out its own retry
			// handling.
			webView.reload();
		}
		super.onRetry();
	}
}
