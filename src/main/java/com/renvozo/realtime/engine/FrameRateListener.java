/*
 * Receives the frames-per-second values that GPUImage relays from its renderer.
 */
package com.renvozo.realtime.engine;

public interface FrameRateListener {
	public void onFrameRate(float fps);
}
