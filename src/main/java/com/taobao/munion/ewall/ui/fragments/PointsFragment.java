/*
 * Builds its view in code as a FragmentViewBase holding one TextView. The text is filled when the
 * view is created and again on each refreshUserInfo call, from the nick, points and new points
 * that LoginManager saved.
 */
package com.taobao.munion.ewall.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.munion.common.fragment.FragmentHost;
import com.taobao.munion.common.fragment.FragmentViewBase;
import com.taobao.munion.util.LoginManager;

/**
 * The logged-in user's points page: the nick and the points (集分宝) as last saved.
 */
public class PointsFragment extends FragmentHost {

	private TextView infoView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = new FragmentViewBase(getActivity());
		infoView = new TextView(getActivity());
		mMainView.addView(infoView);
		refreshUserInfo();
		return mMainView;
	}

	/**
	 * Shows the user info saved by LoginManager.
	 */
	public void refreshUserInfo() {
		// Before onCreateView there is no text view, so a call then does nothing.
		if (infoView != null) {
			// Three lines: the nick, then the points and the new points, each after its label.
			infoView.setText(LoginManager.getNick() + "\n集分宝: " + LoginManager.getPoint()
					+ "\n新增: " + LoginManager.getNewPoint());
		}
	}
}
