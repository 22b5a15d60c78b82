package com.renvozo.startup;

/**
 * Runs on a PositionWatcher thread, at most once per start.
 */
public interface PlaybackListener {

	/**
	 * Called by playback thread when playback position reached some value
	 */
	public void onPositionReached();
}
