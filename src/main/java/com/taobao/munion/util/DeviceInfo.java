/*
 * Static helpers that read device data through the context held by MunionConfigManager: the app's
 * own PackageInfo and the default display's width and height in pixels.
 */
package com.taobao.munion.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.taobao.munion.common.MunionConfigManager;

/**
 * 手机设备信息获取工具类。
 * 
 * 
 */
public class DeviceInfo {

	private static DisplayMetrics displayMetrics = null;

	private static int cachedWidth = 0;

	private static double cachedDensity = 0;

	/**
	 * Returns null if the package manager cannot find the app's own package name; the exception is
	 * only printed.
	 */
	public static PackageInfo getPackageInfo5() {
		PackageInfo pInfo = null;
		try {
			pInfo = MunionConfigManager.getInstance().getContext().getPackageManager()
					.getPackageInfo(
							MunionConfigManager.getInstance().getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return pInfo;
	}

	/**
	 * 获取屏幕显示的宽度
	 */
	public static int getScreenWidth() {
		int with = 0;
		WindowManager wm = (WindowManager) MunionConfigManager.getInstance().getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// With no WindowManager service the width stays 0, and ImageSizeUtil then picks the
		// smaller size.
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			with = display.getWidth();
		}
		return with;
	}

	/**
	 * Same lookup as getScreenWidth but reads the height; returns 0 when the window service is
	 * missing.
	 */
	public static int getScreenHeight() {
		int height = 0;
		WindowManager wm = (WindowManager) MunionConfigManager.getInstance().getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			height = display.getHeight();
		}
		return height;
	}

}
