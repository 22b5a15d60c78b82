/*
 * Lets the user pick a search keyword through a SuggestEditController and hands it back to the
 * fragment that opened this one. The choice returns as a RESULT_OK Intent with a "keyword" extra,
 * which Ewall2Fragment reads for request code 1.
 */
package com.taobao.munion.ewall2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.munion.common.SuggestEditController;
import com.taobao.munion.common.SuggestListener;
import com.taobao.munion.common.fragment.FragmentHost;
import com.taobao.munion.common.fragment.FragmentRouter;
import com.taobao.munion.common.fragment.FragmentViewBase;

public class SearchSuggestFragment extends FragmentHost {
	
	SuggestEditController suggestController;
	
	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
			Bundle aSavedInstanceState) {
		mMainView = (FragmentViewBase) aInflater.inflate(com.umeng.common.ufp.ResourceHelper.getInstance(getActivity()).layout(
						"munion_search_suggest_fragment"), null);
		suggestController = new SuggestEditController(this, getActivity(),
				mMainView, new SuggestListener() {
					@Override
					public void onKeywordSelected(String aKeyword) {
						Intent aIntent = new Intent();
						aIntent.putExtra("keyword", aKeyword);
						// The result is set before the pop below, which closes this fragment.
						setResult(Activity.RESULT_OK, aIntent);
						suggestController.hideKeyboard();
						FragmentRouter.getInstance().popFragment();
					}
				});
		return mMainView;
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// The keyboard is shown on every resume so the field is ready for typing. The controller
		// already exists, because onCreateView runs before onResume.
		suggestController.showKeyboard();
	}
}
