/*
 * Picks an image size string from the screen width: over 700 gives 310x310, and 700 or less gives
 * 250x250.
 */
package com.taobao.munion.util;

public class ImageSizeUtil {
	/**
	 * 根据设备尺寸 调用匹配大小的图片
	 */
	public static String getAdSize() {
		if (DeviceInfo.getScreenWidth() > 700) {
			return "310x310";
		} else {
			return "250x250";
		}
	}
}
