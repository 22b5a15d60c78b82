/*
 * Plain data for one filter row: a string resource name for the label, a parseable colour string,
 * and a filter id that starts at -1.
 */
package com.mt.mtxx.beauty;

/**
 * 下方效果列表item数据对象
 * 
 */
class FilterItem {
	public String nameResName;
	public String color;
	String subtitle;
	String extra;
	public int filterId;
	final IMGFilterActivity activity;

	FilterItem(IMGFilterActivity activity) {
		this.activity = activity;
		nameResName = null;
		filterId = -1;
		extra = null;
		subtitle = "";
	}
}
