/*
 * Back button action that pops the top fragment from the shared FragmentRouter, but only when the
 * router reports there is history to return to.
 */
package com.taobao.munion.actionbar;

import android.app.Activity;
import android.view.View;

import com.taobao.munion.common.fragment.FragmentRouter;

public class BackAction extends BaseAction {

	private Activity activity;

	public BackAction(Activity activity) {
		super(com.taobao.munion.util.ResourceUtil
				.getDrawableId("munion_actionbar_back_selector"));
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Because of this guard, a click when the router has no history does nothing.
		if (FragmentRouter.getInstance().canGoBack()) {
			FragmentRouter.getInstance().popFragment();
		}
	}

}
