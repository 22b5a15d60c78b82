/*
 * Activity that shows and hides a loading fragment inside a caller-given container.
 * showLoadingView asks the CreateLoadingFragment hook for a fragment, keeps it in mLoadingFragment
 * and swaps it into the container under a fixed tag. removeLoadingView removes both the held
 * fragment and any fragment found by that tag, then clears the field. isLoadingViewShowing reads
 * the field. The activity also tracks whether it has been destroyed.
 */
package com.renvozo.mv.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.renvozo.library.util.Debug.Debug;

public abstract class SimpleMVActivity extends MVAdapterActivity {
	private static final String TAG = "SimpleMVActivity";
	private static final String FRAGMENT_TAG = "LoadingFragment";
	protected Fragment mLoadingFragment = null;
	/**
	 * Set false in onCreate and true in onDestroy, so subclasses can check it before touching UI
	 * from late callbacks.
	 */
	protected boolean isDestroyed = false;

	protected void showProcessingDialog() {
	}

	protected void closeProcessingDialog() {
	}

	@Override
	public boolean isAutoCloseActivity() {
		return true;
	}

	protected boolean isProcessing(final int reqUID) {
		return false;
	}

	/**
	 * Resolves the text resource first, then passes it to toastOnUIThread with the short toast
	 * duration.
	 */
	public void showToast(final int textId) {
		toastOnUIThread(getResources().getText(textId), Toast.LENGTH_SHORT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isDestroyed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
	}

	/**
	 * Synchronized on the activity, as removeLoadingView is, so a show and a remove never
	 * interleave. The container's current content is replaced rather than stacked.
	 */
	@Override
	protected final synchronized void showLoadingView(final int rootLayoutId,
			final boolean saving) {
		mLoadingFragment = CreateLoadingFragment(saving);
		// A null from CreateLoadingFragment, which is the inherited default, makes this call a
		// no-op. The field is still overwritten with null.
		if (mLoadingFragment != null) {
			final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
			if (fragmentManager != null) {
				final android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(rootLayoutId, mLoadingFragment,
						FRAGMENT_TAG);
				// Unlike commit(), this does not throw when called after the activity's state has
				// been saved.
				fragmentTransaction.commitAllowingStateLoss();
			}
		}
	}

	@Override
	protected final synchronized void removeLoadingView() {
		final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager != null) {
			final FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			if (mLoadingFragment != null) {
				fragmentTransaction.remove(mLoadingFragment);
				Debug.d(TAG, "remove mLoadingFragment OK!");
			}
			// The tag lookup also catches a loading fragment that is not held in the field, for
			// example one the fragment manager restored. If it is the same fragment, it is removed
			// twice in the same transaction.
			final Fragment fragment = fragmentManager
					.findFragmentByTag(FRAGMENT_TAG);
			if (fragment != null) {
				fragmentTransaction.remove(fragment);
				Debug.d(TAG, "remove findFragmentByTag OK!");
			} else {
				Debug.e(TAG,"remove findFragmentByTag error! fragment is null!");
			}
			fragmentTransaction.commitAllowingStateLoss();
		}
		// Cleared even when no fragment manager is available, so isLoadingViewShowing reports
		// false afterwards.
		mLoadingFragment = null;
	}

	@Override
	public final boolean isLoadingViewShowing() {
		if(mLoadingFragment==null){
			return false;
		}
		// True only once the fragment transaction has actually attached the fragment. Until then
		// this returns false even though the field is set.
		return mLoadingFragment.isAdded();
	}
}
