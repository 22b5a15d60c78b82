package com.renvozo.widget;

/**
 * Called once something has completed.
 */
public interface OnCompleteListener {
	public void onComplete();
}
