/*
 * Reacts to the outcome of a delete request for a FavListCommonFragment. Both outcomes end the
 * fragment's loading status and then show a short toast.
 */
package com.taobao.munion.ewall.ui.fragments;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.taobao.munion.net.NetError;
import com.taobao.munion.net.NetResponse;
import com.taobao.munion.net.RequestHandler;

class DeleteCallback extends RequestHandler {

	final FavListCommonFragment fragment;

	public DeleteCallback(FavListCommonFragment fragment, Fragment uiRequest) {
		super(uiRequest);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int requestType, NetResponse result) {
		fragment.stopLoadingStatus();
		if(fragment.listAdapter != null){
			fragment.listAdapter.clear();
			// The adapter is emptied and refilled from favItems as it is at this moment, so the
			// rows shown afterwards match that list; nothing is redrawn when no adapter exists.
			fragment.listAdapter.setItems(fragment.favItems);
		}
		Toast.makeText(fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onFailure(int requestType, NetError error) {
		fragment.stopLoadingStatus();
		Toast.makeText(fragment.getActivity(), "删除请求失败", Toast.LENGTH_SHORT).show();
	}

}
