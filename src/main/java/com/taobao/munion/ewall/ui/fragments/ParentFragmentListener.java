/*
 * A web page that also listens for results: each result it gets is passed on to every child
 * fragment that is itself a FragmentResultListener.
 */
package com.taobao.munion.ewall.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.munion.common.fragment.FragmentResultListener;

/**
 * The favourites page (tab "FAVOURITE"), given "like", "history" and "jifenbao_status" in its
 * arguments; it shows the "like" page. Its lists are child pages; a result of a page it opened goes on to them.
 */
public class ParentFragmentListener extends WebPageFragment implements FragmentResultListener {

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		// Every matching child gets every result, not only the one that asked, so children must
		// check requestCode. A null entry fails instanceof and is skipped.
		for (Fragment child : getChildFragmentManager().getFragments()) {
			if (child instanceof FragmentResultListener) {
				((FragmentResultListener) child).onFragmentResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	String pageUrl(Bundle args) {
		return args.getString("like");
	}
}
