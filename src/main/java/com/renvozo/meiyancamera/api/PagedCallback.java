/*
 * Feeds a PullToRefreshHandler from ApiCallback results. The *Done hooks run on the thread that
 * delivered the response and post numbered messages to the handler, which updates the list view on
 * its own looper. The main-thread callbacks only forward to the empty base versions. Without a
 * handler, the paging hooks send nothing.
 */
package com.renvozo.meiyancamera.api;

import android.app.Activity;

import com.renvozo.meiyancamera.bean.ErrorBean;

import java.util.ArrayList;

/**
 * 可上拉加载更多的ListView回执实现
 */
public abstract class PagedCallback<T> extends ApiCallback<T> {

	/**
	 * Static, so a change affects every PagedCallback. With pageSize 20, a page counts as the last
	 * when it holds fewer than 15 items.
	 */
	public static int loadMoreThreshold = 5;

	private PullToRefreshHandler refreshHandler = null;
	private int pageSize = 20;


	public PagedCallback(PullToRefreshHandler refreshHandler) {
		super();
		this.refreshHandler = refreshHandler;
	}

	public PagedCallback(PullToRefreshHandler refreshHandler, Activity activity, boolean cancelable, boolean cancelOnTouchedOutside) {
		super("", activity, cancelable, cancelOnTouchedOutside);
		this.refreshHandler = refreshHandler;
	}

	/**
	 * This constructor leaves refreshHandler null, so no paging messages are sent.
	 */
	public PagedCallback(String url, Activity activity, boolean cancelable, boolean cancelOnTouchedOutside) {
        super(url, activity, cancelable, cancelOnTouchedOutside);
    }

	@Override
	public void onResult(int statusCode, T result) {
		super.onResult(statusCode, result);
	}

	@Override
	public void onListResult(int statusCode, ArrayList<T> results) {
		super.onListResult(statusCode, results);
	}

	@Override
	public void onApiError(APIException error) {
		super.onApiError(error);
	}

	@Override
	public void onServerError(ErrorBean error) {
		super.onServerError(error);
	}
	
	@Override
	public void onResultDone(int statusCode, T result) {
	}

	@Override
	public void onListDone(int statusCode, ArrayList<T> results) {
        handleListResult(results);
    }
	
	@Override
	public void onApiErrorDone(APIException error) {
	    handleApiError(error);
    }
	
	@Override
	public void onServerErrorDone(ErrorBean error) {
		handleServerError(error);
    }
	
	@SuppressWarnings("unchecked")
	private void handleListResult(ArrayList<T> results) { 
	    if (refreshHandler != null) {
            refreshHandler.obtainMessage(7).sendToTarget(); // 刷新完成
            // The handler's list is cloned, so adding results leaves its own list untouched until
            // message 1 replaces it. When loadingMore is set, the copy is emptied and the new
            // results replace the old ones instead of being appended.
            ArrayList<T> dataList = null;
            if (refreshHandler.dataList != null) 
                dataList = (ArrayList<T>)refreshHandler.dataList.clone();
            else dataList = new ArrayList<T>();
            if (refreshHandler.loadingMore) {
                dataList.clear();
            }
            dataList.addAll(results);
            refreshHandler.obtainMessage(1, dataList).sendToTarget(); // 显示列表
            // Example: 12 results is below 15, so message 21 (no more data) is sent, plus 22 (list
            // end) unless loadingMore is set. 15 or more results leave paging enabled.
            if (results.size() < pageSize - loadMoreThreshold) { //is the last page
                refreshHandler.obtainMessage(21).sendToTarget(); // 没有更多数据
                if (!refreshHandler.loadingMore) {
                    refreshHandler.obtainMessage(22).sendToTarget(); // 列表到底
                }
            }
        }
    }

    private void handleApiError(APIException error) {
        if (refreshHandler != null) {
            refreshHandler.obtainMessage(7).sendToTarget();
            // The error text goes with message 6, after the refresh-complete message 7.
            refreshHandler.obtainMessage(6, error.getErrorType()).sendToTarget();
        }
        
    }
    
    private void handleServerError(ErrorBean error) {
        if (refreshHandler != null) {
            refreshHandler.obtainMessage(7).sendToTarget();
            refreshHandler.obtainMessage(6, error.getError()).sendToTarget();
        }
    }
}
