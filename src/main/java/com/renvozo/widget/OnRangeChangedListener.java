package com.renvozo.widget;

/**
 * Reports a changed min/max pair, and the end of the change.
 */
public interface OnRangeChangedListener {
	public void onChanged(int min, int max);

	public void onFinish();
}
