/*
 * Turns horizontal flings into swipe callbacks on the FlingImageView's flingListener; taps and
 * short flings stay unconsumed.
 */
package com.renvozo.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	final FlingImageView view;

	FlingGestureListener(FlingImageView view) {
		this.view = view;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		
		float x1 = e1.getX();
		float x2 = e2.getX();
		
		// Needs horizontal travel of at least twice touchSlop, e.g. 16 px for a slop of 8; a
		// shorter fling returns false.
		if (Math.abs(x1 - x2) >= view.touchSlop * 2) {
			// A finger moving right (x grows) is a backward swipe, and moving left is forward.
			if (x1 - x2 < 0) {
				if (view.flingListener != null) {
					view.flingListener.onSwipe(false);
				}
			} else {
				if (view.flingListener != null) {
					view.flingListener.onSwipe(true);
				}
			}
			
			result = true;
		}
		
		return result;
	}
}
