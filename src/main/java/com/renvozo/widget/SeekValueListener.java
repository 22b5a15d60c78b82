package com.renvozo.widget;

/**
 * Listener of ChooseThumbView, the five-position slider.
 */
public interface SeekValueListener {

	/**
	 * The thumb snapped to slot 0 to 4, on a tap or on release.
	 */
	void onPositionChanged(int position);

	/**
	 * The thumb is dragged; the value runs from 0 at the left end to 1 at the right end.
	 */
	void onValueChanged(float value);

	/**
	 * The finger left the slider.
	 */
	void onStopTracking();
}
