/*
 * Handles the result of a sync request for a FavListCommonFragment. Each outcome first clears the
 * sync parameters held by MunionConfigManager. Success then calls onSyncCompleted and shows a
 * toast. Failure stops the loading status and then either opens AuthorizeFragment with the value 1
 * or shows a retry toast.
 */
package com.taobao.munion.ewall.ui.fragments;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.taobao.munion.common.MunionConfigManager;
import com.taobao.munion.common.fragment.FragmentResultListener;
import com.taobao.munion.common.fragment.FragmentRouter;
import com.taobao.munion.net.NetError;
import com.taobao.munion.net.NetResponse;
import com.taobao.munion.net.RequestHandler;

class SyncCallback extends RequestHandler {
	final FavListCommonFragment listFragment;
	
	public SyncCallback(FavListCommonFragment listFragment,Fragment uiRequest){
		super(uiRequest);
		this.listFragment = listFragment;
	}

	@Override
	public void onFailure(int requestType, NetError error) {
		MunionConfigManager.getInstance().setSyncParams(null);
		int nCode = error.getErrorCode();
		listFragment.stopLoadingStatus();
		// Error code 724 means the login has expired; the user is sent to AuthorizeFragment, and
		// the parent must be a FragmentResultListener or the cast throws.
		if (724 == nCode) {
			Toast.makeText(listFragment.getActivity(), "登录身份过期，请重新登录!", Toast.LENGTH_SHORT).
				show();
			FragmentRouter.getInstance().open(AuthorizeFragment.class.getName(), 1, (FragmentResultListener)listFragment.getParentFragment());
		} else {
			Toast.makeText(listFragment.getActivity(), "同步失败,请重试!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(int requestType, NetResponse result) {
		// Cleared before onSyncCompleted runs, so anything that call starts sees the sync
		// parameters already set to null.
		MunionConfigManager.getInstance().setSyncParams(null);
		listFragment.onSyncCompleted();
		Toast.makeText(listFragment.getActivity(), "同步已完成", Toast.LENGTH_SHORT).show();
	}

}
