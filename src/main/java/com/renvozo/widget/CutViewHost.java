package com.renvozo.widget;

/**
 * Host of an EditCutView, told when the user starts moving the crop frame.
 */
public interface CutViewHost {
	/** Closes the ratio menu, if it is open. */
	public void collapseScaleMenu();
}
