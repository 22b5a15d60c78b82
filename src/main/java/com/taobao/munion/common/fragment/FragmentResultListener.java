/*
 * Callback that delivers a fragment's result as a content id, a state code and an Intent.
 */
package com.taobao.munion.common.fragment;

import android.content.Intent;

public interface FragmentResultListener {
	void onFragmentResult(int contentId,int state, Intent data) ;
}
