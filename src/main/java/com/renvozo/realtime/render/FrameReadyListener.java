/*
 * Callback the renderer fires once after drawing with a newly set filter.
 */
package com.renvozo.realtime.render;

public interface FrameReadyListener {
	public void onFrameReady();
}
