package com.mt.mtxx.beauty;

/**
 * 美化界面底部模块选择事件回调
 */
public interface ItemToggleListener {
	/** 切换底部功能模块回调 */
	public void onItemToggled(int id, boolean openBack);
}
