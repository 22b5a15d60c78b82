/*
 * Same layout and Back tab as the other web pages; only the history argument picks the URL.
 */
package com.taobao.munion.ewall.ui.fragments;

import android.os.Bundle;

/**
 * The user's page (tab "USER"), given "like", "history" and "jifenbao_status" in its arguments;
 * it shows the "history" page.
 */
public class UserCenterFragment extends WebPageFragment {

	@Override
	String pageUrl(Bundle args) {
		return args.getString("history");
	}
}
