/*
 * One entry of the one-tap beauty effect list, as read by EffectListAdapter.
 */
package com.mt.mtxx.beauty;

/**
 * 一键美颜效果列表item数据对象
 */
class EffectItem {
	/** Name of the string resource of the label. */
	public String name;
	public String iconName;
	public String statisticsName;
	/** Background colour of the label, "#RRGGBB"; may be missing. */
	public String bgColor;
	/** Effect (filter) id given to the engine. */
	public int id;
	public int statisticsId;
	public boolean isNew;
	final SmartBeautyActivity activity;

	EffectItem(SmartBeautyActivity activity) {
		this.activity = activity;
		// -1 marks an item with no effect id set yet.
		id = -1;
	}
}
