/*
 * Navigation and close events that the beauty share page sends to its host activity.
 */
package com.renvozo.myxj.share;

public interface BeautyShareListener {
	/**返回首页*/
	void onHomeSelected();

	/**点击进入美妆*/
	void onMakeupSelected();

	/**点击进入美化页*/
	void onBeautySelected();

	/**晒图界面关闭了*/
	void onShareClosed();
}
