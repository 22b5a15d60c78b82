/*
 * Base activity on top of SDLActivity that sets the loading-view contract. Subclasses must
 * implement showLoadingView(int, boolean). The other hooks default to doing nothing, returning
 * false or returning null.
 */
package com.renvozo.mv.core;

import android.support.v4.app.Fragment;

import org.libsdl.app.SDLActivity;

public abstract class MVAdapterActivity extends SDLActivity {
	protected abstract void showLoadingView(final int rootLayoutId,
			final boolean saving);

	protected boolean isLoadingViewShowing() {
		return false;
	}

	protected void removeLoadingView() {
	}

	/**
	 * Always throws. Callers must pass a root layout id to the two-argument overload instead.
	 */
	@Deprecated
	protected void showLoadingView(final boolean saving) {
		throw new RuntimeException(
				"This method was not working any more. Please use showLoadingView(int id, final boolean saving) to replace it");
	}

	/**
	 * Factory hook for the loading fragment. Returning null, as this default does, makes
	 * SimpleMVActivity skip showing anything.
	 */
	protected Fragment CreateLoadingFragment(final boolean saving) {
		return null;
	}
}
