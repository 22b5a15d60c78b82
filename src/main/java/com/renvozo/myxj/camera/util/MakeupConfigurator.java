/*
 * Pushes beauty-mode settings into the makeup JNI config. Slim face and eye zoom follow the
 * auto-beauty setting, and dark-circle and spot removal are always on; then the image control is
 * released and given a new maximum display size.
 */
package com.renvozo.myxj.camera.util;

import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.makeup.core.MakeupJNIConfig;
import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.meiyancamera.settings.SettingPreferences;

/**
 * 美颜模式通用JNI功能配置器
 */
public class MakeupConfigurator {

	public static void applyMakeupConfig() {
		MakeupJNIConfig.instance().setAutoSlimFace(SettingPreferences.getInstance().isAutoBeauty());
		MakeupJNIConfig.instance().setAutoRemoveBlackEye(true);
		MakeupJNIConfig.instance().setAutoRemoveSpots(true);
		if (SettingPreferences.getInstance().isAutoBeauty()) {
			MakeupJNIConfig.instance().setAutoZoomEye(true);
		} else {
			MakeupJNIConfig.instance().setAutoZoomEye(false);
		}
		MtImageControl.instance().release();
		// Screens narrower than 720 use their height, so a 480x800 screen gives 800; screens 720
		// or wider get 960.
		int maxSize = DeviceUtil.getScreenWidth() < 720 ? DeviceUtil.getScreenHeight() : 960;
		MtImageControl.instance().setMaxShowSize(maxSize);
	}
}
