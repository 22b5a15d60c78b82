/*
 * Counts this callback as receiving only while its fragment is added to an activity; with a null
 * fragment it always receives.
 */
package com.taobao.munion.net;

import android.support.v4.app.Fragment;

/**
 * A request callback that belongs to a fragment: results that come after the fragment has left
 * its activity are dropped.
 */
public abstract class RequestHandler extends NetRequestCallback {

	private final Fragment fragment;

	public RequestHandler(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected boolean isReceiving() {
		return fragment == null || fragment.isAdded();
	}
}
