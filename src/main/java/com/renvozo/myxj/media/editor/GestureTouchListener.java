/*
 * Forwards every touch on the touch layer to the fragment's gesture detector and always consumes
 * the event, so views below never receive it.
 */
package com.renvozo.myxj.media.editor;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {

	final VideoRecordFragment outer;

	GestureTouchListener(VideoRecordFragment fragment) {
		outer = fragment;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (outer.gestureDetector != null) {
			outer.gestureDetector.onTouchEvent(event);
		}
		return true;
	}
}
