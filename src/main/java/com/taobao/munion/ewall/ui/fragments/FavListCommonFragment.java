/*
 * Maps load outcomes onto the status overlay: a failure shows the retry notice, and a finished
 * load or sync removes the overlay. setListData stores the new list and state; if an adapter
 * exists, it also swaps its rows.
 */
package com.taobao.munion.ewall.ui.fragments;

import com.taobao.munion.common.fragment.FragmentHost;
import com.taobao.munion.model.FavItem;

import java.util.ArrayList;

/**
 * A list of favourites, filled page by page by ListLoadCallback; currentPage counts the pages
 * asked for so far.
 */
public class FavListCommonFragment extends FragmentHost {

	enum ListViewState {
		notSyncList
	}

	FavListAdapter listAdapter;

	ArrayList<FavItem> favItems = new ArrayList<FavItem>();

	ListViewState listViewState;

	int currentPage;

	void onLoadFailed() {
		setDefaultFailedStatus();
	}

	void onListLoaded() {
		stopLoadingStatus();
	}

	void setListData(ListViewState state, ArrayList<FavItem> items) {
		listViewState = state;
		favItems = items;
		if (listAdapter != null) {
			// The adapter is cleared first because setItems appends to what is already there.
			listAdapter.clear();
			listAdapter.setItems(items);
		}
	}

	void onSyncCompleted() {
		stopLoadingStatus();
	}
}
