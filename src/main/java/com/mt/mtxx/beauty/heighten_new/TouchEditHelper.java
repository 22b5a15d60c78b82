/*
 * Packs a MotionEvent into a new TouchInfo with the first pointer's coordinates and a pointer
 * count capped by the helper's settings.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reads the touch events of a preview into TouchInfo for its effects.
 */
public class TouchEditHelper {
	private boolean multiTouch;
	private int maxPointers;

	/**
	 * @param view        the view whose touches are read; the events already give its coordinates
	 * @param multiTouch  false counts only the first pointer
	 * @param maxPointers most pointers counted
	 */
	public TouchEditHelper(View view, boolean multiTouch, int maxPointers) {
		this.multiTouch = multiTouch;
		this.maxPointers = maxPointers;
	}

	public TouchInfo getTouchInfo(MotionEvent event) {
		TouchInfo info = new TouchInfo();
		info.x = event.getX();
		info.y = event.getY();
		// Example: with multiTouch and maxPointers 2, a three-finger event counts 2; without
		// multiTouch the count is 1 even for several fingers.
		info.pointerCount = multiTouch ? Math.min(event.getPointerCount(), maxPointers) : 1;
		return info;
	}
}
