package com.taobao.munion.tracking.model;

/**
 * A click tracked on a page; ViewTracker counts them.
 */
public class TrackerRecord {
}
