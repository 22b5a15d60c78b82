package com.taobao.munion.tracking.model;

/**
 * One of the trackers of TrackingHub.
 */
public interface TrackerListener {

	/**
	 * Forgets what was tracked so far.
	 */
	void reset();
}
