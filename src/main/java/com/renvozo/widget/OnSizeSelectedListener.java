package com.renvozo.widget;

/**
 * Receives the index of the row the user picked.
 */
public interface OnSizeSelectedListener {
	public void onSelected(int index);
}
