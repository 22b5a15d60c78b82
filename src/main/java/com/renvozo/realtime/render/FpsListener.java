package com.renvozo.realtime.render;

/**
 * Listener for getting FPS
 */
public interface FpsListener {
	/**
	 * Called from onDrawFrame or onPreviewFrame, whichever closes a window longer than one second.
	 */
	public void onFpsUpdate(float currentFps);
}
