/*
 * Counts pages and clicks and passes touches on to TouchStats; reset zeroes all three together.
 */
package com.taobao.munion.tracking.model;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Tracks the pages seen (one per EventRecord), the clicks on them (one per TrackerRecord) and
 * the touches; its figures feed UrlStatsEncoder via hub index 1.
 */
public class ViewTracker implements TrackerListener {

	/**
	 * The same object lives across resets; reset clears it in place.
	 */
	private TouchStats stats = new TouchStats();
	private int pageIndex;
	private int clickCount;

	public void onTouch(Context context, MotionEvent e) {
		// Null events are skipped and never reach the stats.
		if (e != null) {
			stats.update(context, e);
		}
	}

	/**
	 * The record is not read: every call counts one page, duplicates included.
	 */
	public void onRecord(EventRecord record) {
		pageIndex++;
	}

	public void onTrackerRecord(TrackerRecord record) {
		clickCount++;
	}

	public TouchStats getStats() {
		return stats;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getClickCount() {
		return clickCount;
	}

	@Override
	public void reset() {
		stats.reset();
		pageIndex = 0;
		clickCount = 0;
	}
}
