package com.renvozo.widget;

/**
 * Receives the direction of a horizontal swipe.
 */
public interface OnSwipeListener {
	/**
	 * 滑动事件
	 * 
	 * @param bForward
	 *            是否往前一屏
	 */
	public void onSwipe(boolean bForward);
}
