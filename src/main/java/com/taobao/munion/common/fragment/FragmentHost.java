/*
 * Status overlays share one slot. startLoadingStatus and setDefaultFailedStatus first clear
 * whatever overlay is there, then add a spinner or a full-size tappable notice to mMainView, so at
 * most one overlay shows at a time. A subclass must set mMainView before these calls, or they add
 * nothing. The result fields are package-visible so FragmentRouter can read them when the page is
 * popped.
 */
package com.taobao.munion.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Base of the SDK's pages. A page puts its view in mMainView; over it the base shows a loading
 * indicator or a failure notice that retries on a tap. A page opened for a result sets it with
 * setResult; FragmentRouter hands it to the opener when the page is popped.
 */
public class FragmentHost extends Fragment implements View.OnClickListener {

	protected FragmentViewBase mMainView;

	protected LayoutInflater inflater;

	/**
	 * FragmentRouter reads this on pop; it stays 0 and resultData stays null unless setResult was
	 * called.
	 */
	int resultCode;

	Intent resultData;

	private View loadingView;

	private View failedView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// inflater is null until the fragment is attached.
		inflater = LayoutInflater.from(context);
	}

	public void setResult(int resultCode, Intent data) {
		this.resultCode = resultCode;
		this.resultData = data;
	}

	public void startLoadingStatus() {
		// Clearing first means repeated calls never stack two spinners or leave a failure notice
		// under the spinner.
		removeStatusViews();
		if (mMainView != null) {
			loadingView = new ProgressBar(getActivity());
			// The spinner is added last, so it draws above the page content, centred by
			// wrap-content size and Gravity.CENTER.
			mMainView.addView(loadingView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	public void stopLoadingStatus() {
		removeStatusViews();
	}

	public void setDefaultFailedStatus() {
		removeStatusViews();
		if (mMainView != null) {
			TextView notice = new TextView(getActivity());
			notice.setText("加载失败，点击重试");
			notice.setGravity(Gravity.CENTER);
			notice.setOnClickListener(this);
			failedView = notice;
			// MATCH_PARENT makes the notice cover the whole page, so a tap anywhere on it reaches
			// onClick.
			mMainView.addView(failedView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Called when the failure notice is tapped; it removes the notice.
	 */
	protected void onRetry() {
		removeStatusViews();
	}

	@Override
	public void onClick(View v) {
		// Only the failure notice starts a retry; any other view using this fragment as its click
		// listener is ignored.
		if (v != null && v == failedView) {
			onRetry();
		}
	}

	/**
	 * A key press forwarded by the hosting activity; returns true when the page used it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// By default every key is declined, so Ewall2Activity falls back to its own key handling.
		return false;
	}

	private void removeStatusViews() {
		if (mMainView != null) {
			if (loadingView != null) {
				mMainView.removeView(loadingView);
			}
			if (failedView != null) {
				mMainView.removeView(failedView);
			}
		}
		// The references are cleared even when mMainView is null, so no stale overlay is removed
		// from a later view.
		loadingView = null;
		failedView = null;
	}
}
