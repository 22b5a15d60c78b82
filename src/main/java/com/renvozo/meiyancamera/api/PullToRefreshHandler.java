/*
 * Applies paging messages to a PullToRefreshListView on the looper given at construction.
 * setListView binds the view and its DataAdapter. Message 1 swaps in a new data list, 7 ends the
 * refresh, 21 narrows the pull modes, 22 shows the list end and 10 starts a refresh from the top.
 * PagedCallback reads dataList and loadingMore to build each new list.
 */
package com.renvozo.meiyancamera.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.pulltorefresh.PullToRefreshBase;
import com.renvozo.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 可下拉刷新的Handler
 */
public class PullToRefreshHandler<T> extends Handler {

	private String tag = PullToRefreshHandler.class.getName();

	private PullToRefreshListView listView;
	private DataAdapter adapter;

	//updateData时，assign
	public ArrayList<T> dataList = new ArrayList<T>();
	
	//为true时，新数据替换旧数据
	public boolean loadingMore;

	public PullToRefreshHandler(Looper looper) {
		super(looper);
	}

	public void setListView(PullToRefreshListView listView) {
		this.listView = listView;
		if (this.listView != null && this.listView.getRefreshableView() != null) {
			ListAdapter adapter = this.listView.getRefreshableView().getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				// The list's adapter must be a DataAdapter, either directly or wrapped by a
				// HeaderViewListAdapter when headers or footers exist. Anything else throws
				// ClassCastException here.
				this.adapter = (DataAdapter)((HeaderViewListAdapter)adapter).getWrappedAdapter();
			}
			else this.adapter = (DataAdapter)adapter;
		}
		else this.adapter = null;
	}

	public void setLoadingMore(boolean loadingMore) {
		this.loadingMore = loadingMore;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Messages that arrive before setListView has given a list view are dropped.
		if (listView == null) {
			return;
		}

		Debug.logDebug(tag, "msg.what="+msg.what);

		switch (msg.what) {
		case 1: // 显示列表
			dataList = (ArrayList<T>)msg.obj;
			if (adapter != null) adapter.updateData(dataList);
			listView.notifyDataLoaded();
			break;
		
		case 7: // 刷新完成
			listView.onRefreshComplete();
			break;

		case 21: // 没有更多数据
			// BOTH becomes PULL_FROM_START and PULL_FROM_START is kept, so pulling from the top
			// still works; any other mode is disabled.
			if (listView.getMode() == PullToRefreshBase.Mode.BOTH) {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			else if (listView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			else listView.setMode(PullToRefreshBase.Mode.DISABLED);
			break;
			
		case 22: // 列表到底
			listView.showListEnd();
			break;
			
		case 10: // 从顶部刷新
			listView.setCurMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.startRefresh();
			break;
		}
	}
}
