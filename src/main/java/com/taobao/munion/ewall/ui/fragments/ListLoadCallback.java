/*
 * Receives the favorites list response for a FavListCommonFragment. Failure goes straight to
 * onLoadFailed. Success calls onListLoaded first, reads the "result" JSON array, converts it to
 * FavItem objects, and passes them to setListData under the notSyncList state.
 */
package com.taobao.munion.ewall.ui.fragments;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.taobao.munion.image.ImageLoadListener;
import com.taobao.munion.model.FavItem;
import com.taobao.munion.net.NetError;
import com.taobao.munion.net.NetResponse;
import com.taobao.munion.net.RequestHandler;

import java.util.ArrayList;

import org.json.JSONArray;

class ListLoadCallback extends RequestHandler{
	final FavListCommonFragment listFragment;
	
	public ListLoadCallback(FavListCommonFragment listFragment,Fragment uirequest) {
		super(uirequest);
		this.listFragment = listFragment;
	}

	@Override
	public void onFailure(int requestType, NetError error) {
		listFragment.onLoadFailed();
	}

	@Override
	public void onSuccess(int requestType, NetResponse result) {
		//最后要显示的收藏列表
		listFragment.onListLoaded();
		
		JSONArray array = null;
		// A failed lookup or cast of "result" is only printed, so array is still null when it
		// reaches fromJsonArray.
		try {
			array = (JSONArray) result.getJson().get("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ArrayList<FavItem> lst = FavItem.fromJsonArray(array);
		listFragment.setListData(FavListCommonFragment.ListViewState.notSyncList, lst);
		// The image listener, whose body is empty, is set only when currentPage is below 1 (for
		// example 0) and an adapter exists.
		if (listFragment.currentPage < 1 && listFragment.listAdapter != null) {
			listFragment.listAdapter.setImageLoadListener(new ImageLoadListener() {

				@Override
				public void onImageLoaded(Drawable drawable, View view, int position) {
				}
			});
		}
	}
	
}
