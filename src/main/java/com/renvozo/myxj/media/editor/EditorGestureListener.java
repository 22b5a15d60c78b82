/*
 * Hands GestureDetector events to the owning VideoRecordFragment: while its isRecording() is true,
 * flings go to its listener (when one is set) and tap-ups trigger a focus touch.
 */
package com.renvozo.myxj.media.editor;

import android.view.GestureDetector;
import android.view.MotionEvent;

class EditorGestureListener extends GestureDetector.SimpleOnGestureListener {
	final VideoRecordFragment owner;
	
	EditorGestureListener(VideoRecordFragment owner){
		this.owner = owner;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (owner.isRecording() && owner.listener != null) {
    		return owner.listener.onFling(e1, e2, velocityX, velocityY);
    	}
    	
    	return false;
	}
	
	@Override
    public boolean onSingleTapUp(MotionEvent event) {
    	if (owner.isRecording()) {
    		owner.onFocusTouch(event, true);
    		return false;
    	}

    	// When not recording, the tap is reported as consumed without any focus call.
    	return true;
    }
	
}
