/*
 * Handles the account button in the action bar by sending the user through the shared
 * FragmentRouter: logged-out users go to the login fragment, and logged-in users go to the points
 * fragment along with the like, history and status values captured at construction. Both paths
 * hand over the same fragmentHost.
 */
package com.taobao.munion.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.taobao.munion.common.fragment.FragmentResultListener;
import com.taobao.munion.common.fragment.FragmentRouter;
import com.taobao.munion.ewall.ui.fragments.PointsFragment;
import com.taobao.munion.ewall2.Ewall2LoginFragment;
import com.taobao.munion.util.LoginManager;

public class AccountAction extends BaseAction {

	Activity activity;
	FragmentResultListener fragmentHost;
	String history;
	String like;
	int jifenbaoStatus;

	public AccountAction(Activity activity,
			FragmentResultListener fragmentHost, String like, String history,
			int jifenbaoStatus) {
		// The icon is resolved by name once, here, and is stored privately in BaseAction.
		super(com.taobao.munion.util.ResourceUtil
				.getDrawableId("munion_actionbar_account_unlogin_selector"));
		this.activity = activity;
		this.fragmentHost = fragmentHost;
		this.history = history;
		this.like = like;
		this.jifenbaoStatus = jifenbaoStatus;
	}

	@Override
	public void onClick(View view) {
		// Login state is read on every click, so a user who logs in later reaches the points
		// screen without this action being rebuilt.
		if (!LoginManager.isLoggedIn()) {
			FragmentRouter.getInstance().open(
					Ewall2LoginFragment.class.getName(),
					2, fragmentHost);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("like", like);
			bundle.putString("history", history);
			bundle.putInt("jifenbao_status", jifenbaoStatus);
			FragmentRouter.getInstance().open(
					PointsFragment.class.getName(),
					3, fragmentHost, bundle);
		}
	}
}
