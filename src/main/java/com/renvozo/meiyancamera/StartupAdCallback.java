package com.renvozo.meiyancamera;

/**
 * 接受广告事件的回调接口
 */
public interface StartupAdCallback {
	/** 当自定义广告显示在最上层时，调用些方法 */
	void isCustomViewShowing();
	/** 当广告结束播放时，调用这个方法 */
	void onAdDismissed();
}
