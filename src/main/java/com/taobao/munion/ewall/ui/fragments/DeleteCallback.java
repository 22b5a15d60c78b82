package com.taobao.munion.ewall.ui.fragments;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.taobao.munion.net.FragmentRequestCallback;
import com.taobao.munion.net.RequestError;
import com.taobao.munion.net.RequestResult;

/**
 * Result of a delete request; either way the fragment's loading indicator is stopped first.
 */
class DeleteCallback extends FragmentRequestCallback {

	final FavListCommonFragment fragment;

	public DeleteCallback(FavListCommonFragment fragment, Fragment uiRequest) {
		super(uiRequest);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int requestType, RequestResult result) {
		fragment.stopLoadingStatus();
		// Rebuilds the adapter from the fragment's own favItems, so that list must already reflect
		// the deletion; nothing is read from the result.
		if(fragment.listAdapter != null){
			fragment.listAdapter.clear();
			fragment.listAdapter.setItems(fragment.favItems);
		}
		Toast.makeText(fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onError(int requestType, RequestError error) {
		fragment.stopLoadingStatus();
		Toast.makeText(fragment.getActivity(), "删除请求失败", Toast.LENGTH_SHORT).show();
	}

}
