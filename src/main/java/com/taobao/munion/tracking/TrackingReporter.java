/*
 * Holds only the log tag that its uploads use.
 */
package com.taobao.munion.tracking;

/**
 * Sends the tracking data; its uploads log under TAG.
 */
class TrackingReporter {

	static final String TAG = "munion.tracking";
}
