/*
 * Drives an Ewall2Fragment through a list request. It shows the loading status on start, fills the
 * page on success and sets the default failed status on failure.
 */
package com.taobao.munion.ewall2;

import com.taobao.munion.net.NetError;
import com.taobao.munion.net.NetRequestCallback;
import com.taobao.munion.net.NetResponse;

class Ewall2DataCallback extends NetRequestCallback {

	final Ewall2Fragment fragment;

	Ewall2DataCallback(Ewall2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onStart(int invokeId) {
		fragment.startLoadingStatus();
		super.onStart(invokeId);
	}

	@Override
	protected void onSuccess(int invokeId, NetResponse response) {
		// Skipped when the fragment is detached or its activity is finishing. Parsing must come
		// before initPage, because initPage reads the URLs that parsing fills in.
		if (fragment.getActivity() != null && 
				!fragment.getActivity().isFinishing() && fragment.isAdded()) {
			fragment.data.parseEcom(response.getJson());
			fragment.initPage();
			fragment.stopLoadingStatus();
		}
	}

	@Override
	protected void onFailure(int invokeId, NetError error) {
		fragment.setDefaultFailedStatus();
	}
}
