/*
 * Shows a recommendation list in a fragment. onCreateView inflates the layout and keeps the
 * container, list and no-network view; loadRecommendations later wires an ExchangeViewManager into
 * them and requests data asynchronously. The dataLoaded flag is set by RecommendDataListener when
 * a response arrives, and once it is set further loads do nothing.
 */
package com.renvozo.meiyancamera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.net.NetworkUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.myetueutu.meiamera.R;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.controller.XpListenersCenter;
import com.umeng.newxp.view.ExchangeViewManager;

public class RecommendFragment extends Fragment {

	private ListView recommendListView;
	private TextView emptyNetworkView;
	private RelativeLayout container;
	boolean dataLoaded;
	
	XpListenersCenter.AdapterListener adapterListener = new RecommendAdapterListener(this);
	/** 加载友盟推荐数据. */
	public void loadRecommendations() {
		String id = ApplicationConfigure.getRecommendGroupId(getResources());
		ExchangeDataService promotionSet = new ExchangeDataService(id);
		ExchangeConstants.ONLY_CHINESE = false;

		int networkType = NetworkUtils.getNetworkType(getActivity());
		if(!dataLoaded){
			// Only network types 1 and -5 from NetworkUtils start a request. Any other type shows
			// the no-network text and leaves dataLoaded false, so a later call can retry.
			if (networkType == 1
					|| networkType == -5) {
				emptyNetworkView.setVisibility(View.GONE);
				ExchangeViewManager exchangeViewManager = new ExchangeViewManager(
						getActivity(), promotionSet);
				exchangeViewManager.addView(container, recommendListView, adapterListener);
				promotionSet.requestDataAsyn(getActivity(), new RecommendDataListener(this));
			} else {
				emptyNetworkView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Logs the current method name, taken from the first stack frame.
		StackTraceElement[] e = new Exception().getStackTrace();
		Debug.debug("mtAd", e[0].getMethodName());
		
		View rv = inflater.inflate(
				R.layout.fragment_umeng_recommend, container, false);

		this.container = (RelativeLayout) rv.findViewById(R.id.layout_recommend);
		recommendListView = (ListView) rv.findViewById(R.id.lvw_tuijian_list);
		emptyNetworkView = (TextView) rv.findViewById(R.id.tvw_unnetwork);

		return rv;
	}
}
