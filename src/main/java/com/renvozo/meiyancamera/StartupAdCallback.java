package com.renvozo.meiyancamera;

/**
 * 接受广告事件的回调接口
 */
public interface StartupAdCallback {
	/**
	 * Called when the user leaves the start guide by the text home button or by swiping past the
	 * last page.
	 */
	void onGuideFinished();
	/** 当广告结束播放时，调用这个方法 */
	void onAdDismissed();
}
