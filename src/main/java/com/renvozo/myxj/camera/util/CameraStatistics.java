/*
 * Turns the current camera settings and camera state into analytics events for four tracking
 * services. reportTakePictureStatics and reportSaveImageStatics write coded strings into the
 * shared static statsData and send its maps under the AnalyticsAgent events zp_pzjg and zp_pc. Any
 * field a call does not set keeps the value an earlier call stored. reportTakePhotoEvent sends
 * ClickStatistics codes and a Umeng map, and reportTakePhotoFlurry sends Flurry maps; both build
 * fresh maps on each call and touch no shared state.
 */
package com.renvozo.myxj.camera.util;

import com.flurry.android.FlurryAgent;
import com.renvozo.MyxjApplication;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.data.SelfieStaticsData;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.camera.nativecontroller.CameraController;
import com.renvozo.myxj.camera.nativecontroller.CameraDataBean;
import com.mt.stats.ClickStatistics;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CameraStatistics {

	private static final String TAG = CameraStatistics.class.getName();

	/**
	 * Shared by both AnalyticsAgent reports and never reset here, so each report starts from the
	 * values left by the one before it.
	 */
	public static SelfieStaticsData statsData = new SelfieStaticsData();

	/**
	 * 拍照参数统计
	 */
	public static void reportTakePictureStatics() {
		CameraDataBean cameraBean = CameraController.getInstance().getCameraData();
		// Each of these three settings is reported as "1" when on and "2" when off.
		if (SettingPreferences.getInstance().isSelfTouchPhoto()) {
			statsData.mTouchCaptureValue = "1";
		} else {
			statsData.mTouchCaptureValue = "2";
		}
		if (SettingPreferences.getInstance().isFillLight()) {
			statsData.mNightCaptureValue = "1";
		} else {
			statsData.mNightCaptureValue = "2";
		}
		if (SettingPreferences.getInstance().isAutoBeauty()) {
			statsData.mAutoSlimFaceValue = "1";
		} else {
			statsData.mAutoSlimFaceValue = "2";
		}

		// The front camera always reports flash as "5" without reading the flash setting. On the
		// back camera, mode 2 becomes "1", 1 becomes "2", 0 becomes "3" and 3 becomes "4"; a mode
		// outside 0..3 leaves mFlashValue as it was.
		if (cameraBean.isFrontCamera()) {
			statsData.mFrontBackCameraValue = "1";
			statsData.mFlashValue = "5";
		} else {
			statsData.mFrontBackCameraValue = "2";
			// 闪光灯模式: 0 关闭, 1 打开, 2 自动, 3 照明
			int flash = SettingPreferences.getInstance().getSelfFlashMode();
			if (flash == 2) {
				statsData.mFlashValue = "1";
			} else if (flash == 3) {
				statsData.mFlashValue = "4";
			} else if (flash == 0) {
				statsData.mFlashValue = "3";
			} else if (flash == 1) {
				statsData.mFlashValue = "2";
			}
		}

		// 自拍模式: 0 美颜, 1 特效, 2 梦幻, 3 美妆
		int mode = SettingPreferences.getInstance().getSelfModeType();

		// Modes are reported with different codes: 1 as "1", 0 as "2", 3 as "3" and 2 as "4". Only
		// effect and dream modes set blur and dark ("1" when the switch is on, "2" when only its
		// operator switch is on, "3" otherwise), so beauty and makeup captures keep earlier blur
		// and dark values.
		if (mode == 1) {
			statsData.mSelfieModeValue = "1";
			// For example, effect index 12 gives "PFI12".
			statsData.mFilterIdValue = "PFI" + SettingPreferences.getEffectResIndex();

			if (SelfieSwitches.isEffectBlurOn()) {
				statsData.mBlurValue = "1";
			} else if (SelfieSwitches.isEffectBlurOperatorOn()) {
				statsData.mBlurValue = "2";
			} else {
				statsData.mBlurValue = "3";
			}

			if (SelfieSwitches.isEffectDarkOn()) {
				statsData.mDarkValue = "1";
			} else if (SelfieSwitches.isEffectDarkOperatorOn()) {
				statsData.mDarkValue = "2";
			} else {
				statsData.mDarkValue = "3";
			}

		} else if (mode == 0) {
			statsData.mSelfieModeValue = "2";
		} else if (mode == 3) {
			statsData.mSelfieModeValue = "3";
		} else if (mode == 2) {
			statsData.mDreamIdValue = "MFI" + SettingPreferences.getDreamResIndex();
			statsData.mSelfieModeValue = "4";
			if (SelfieSwitches.isDreamBlurOn()) {
				statsData.mBlurValue = "1";
			} else if (SelfieSwitches.isDreamBlurOperatorOn()) {
				statsData.mBlurValue = "2";
			} else {
				statsData.mBlurValue = "3";
			}
			if (SelfieSwitches.isDreamDarkOn()) {
				statsData.mDarkValue = "1";
			} else if (SelfieSwitches.isDreamDarkOperatorOn()) {
				statsData.mDarkValue = "2";
			} else {
				statsData.mDarkValue = "3";
			}
		}

		// 1:1, 4:3 and full screen become "1", "2" and "3"; any other ratio string leaves the
		// previous value.
		String ratio = SettingPreferences.getInstance().getSelfCameraRatio();
		if ("SELF_RATIO_11".equals(ratio)) {
			statsData.mSelfieRatioValue = "1";
		} else if ("SELF_RATIO_43".equals(ratio)) {
			statsData.mSelfieRatioValue = "2";
		} else if ("SELF_CAMERA_FULL".equals(ratio)) {
			statsData.mSelfieRatioValue = "3";
		}

		AnalyticsAgent.onEvent("zp_pzjg", statsData.getTakePictureStaticsMap());
	}

	/**
	 * 拍照事件(友盟)
	 *
	 * @param way 自拍方式
	 */
	public static void reportTakePhotoEvent(String way) {
		Map<String, String> map = null;
		// Each of the four settings sends one code of a pair. For ratio, only 1:1 gives 012506,
		// and every other ratio gives 012505.
		if (SettingPreferences.getInstance().isAutoBeauty()) {
			Debug.debug(TAG, "click event=012501");
			ClickStatistics.onEvent("012501");
		} else {
			Debug.debug(TAG, "click event=012502");
			ClickStatistics.onEvent("012502");
		}

		if (SettingPreferences.getInstance().isSelfMovie()) {
			Debug.debug(TAG, "click event=012503");
			ClickStatistics.onEvent("012503");
		} else {
			Debug.debug(TAG, "click event=012504");
			ClickStatistics.onEvent("012504");
		}

		if ("SELF_RATIO_11".equals(SettingPreferences.getInstance().getSelfCameraRatio())) {
			Debug.debug(TAG, "click event=012506");
			ClickStatistics.onEvent("012506");
		} else {
			Debug.debug(TAG, "click event=012505");
			ClickStatistics.onEvent("012505");
		}

		if (SettingPreferences.getInstance().isSmartyMouth()) {
			Debug.debug(TAG, "click event=012507");
			ClickStatistics.onEvent("012507");
		} else {
			Debug.debug(TAG, "click event=012508");
			ClickStatistics.onEvent("012508");
		}

		map = new HashMap<String, String>();
		// 拍照模式
		String mode = "美颜模式";
		// Any type other than 1, 2 or 3, including 0, is reported as beauty mode.
		int type = SettingPreferences.getInstance().getSelfModeType();
		if (type == 1) {
			mode = "特效模式";
		} else if (type == 2) {
			mode = "梦幻模式";
		} else if (type == 3) {
			mode = "美妆模式";
		}
		map.put("自拍模式", mode);

		// 自拍方式
		String selfWay = "按键拍照";
		// Only "touchscreen" and "clickbuttom" are matched; any other value, null included, is
		// reported as volume-key capture.
		if ("touchscreen".equals(way)) {
			selfWay = "触屏拍照";
		} else if ("clickbuttom".equals(way)) {
			selfWay = "按键拍照";
		} else {
			selfWay = "音量键拍照";
		}
		map.put("自拍方式", selfWay);

		// 延时方式
		String typeString = "不延时";
		// Photo type 1 means a 3 s delay and 2 means a 6 s delay; any other value means no delay.
		if (SettingPreferences.getInstance().getSelfPhotoType() == 1) {
			typeString = "延时3s";
		} else if (SettingPreferences.getInstance().getSelfPhotoType() == 2) {
			typeString = "延时6s";
		} else {
			typeString = "不延时";
		}
		map.put("延时方式", typeString);

		// 补光方式
		String light = "屏幕补光";
		if (!SettingPreferences.getInstance().isFillLight()) {
			light = "关闭";
		} else {
			light = "屏幕补光";
		}
		map.put("补光方式", light);

		MobclickAgent.onEvent(MyxjApplication.getApplication(), "takephotofm", map);
	}

	/**
	 * 拍照事件(flurry)
	 *
	 * @param takePic 自拍方式
	 */
	public static void reportTakePhotoFlurry(String takePic, boolean isFront) {
		Map<String, String> map;
		map = new HashMap<String, String>();
		// 延时方式
		if (SettingPreferences.getInstance().getSelfPhotoType() == 1) {
			map.put("delaymode", "delay3s");
		} else if (SettingPreferences.getInstance().getSelfPhotoType() == 2) {
			map.put("delaymode", "delay6s");
		} else {
			map.put("delaymode", "nodelay");
		}

		// 自拍方式
		map.put("selfiemethod", takePic);

		// 补光方式
		map.put("fillflash", SettingPreferences.getInstance().isFillLight() ? "screenfillflash" : "turn off");

		Map<String, String> objectMap = new HashMap<String, String>();

		// Anything but SELF_RATIO_11, full screen included, is logged as 3:4.
		String ratio = SettingPreferences.getInstance().getSelfCameraRatio();
		if ("SELF_RATIO_11".equals(ratio)) {
			objectMap.put("比例", "1:1");
		} else {
			objectMap.put("比例", "3:4");
		}
		Map<String, String> flashMap = null;
		// The flash event is built only when isFront is true. A flash mode outside 0..3 leaves
		// flashMap empty, but it is still logged.
		if (isFront) {
			int flash = SettingPreferences.getInstance().getSelfFlashMode();
			flashMap = new HashMap<String, String>();
			if (flash == 2) {
				flashMap.put("闪光灯", "自动");
			} else if (flash == 3) {
				flashMap.put("闪光灯", "照明");
			} else if (flash == 0) {
				flashMap.put("闪光灯", "关闭");
			} else if (flash == 1) {
				flashMap.put("闪光灯", "打开");
			}
		}

		if (flashMap != null) {
			FlurryAgent.logEvent("拍摄状态参数", flashMap);
			Debug.debug("Flurry", "CameraActivityChange flurry take flash mode = " + flashMap.get("闪光灯"));
		}

		// takephotomethod and 自拍设置 are sent on every call; 拍摄状态参数 is sent only when a flash map
		// was built above.
		FlurryAgent.logEvent("takephotomethod", map);
		Debug.debug("Flurry", "CameraActivityChange flurry take pic mode = " + takePic);
		Debug.debug("Flurry", "CameraActivityChange flurry take pic light = " + map.get("fillflash"));
		FlurryAgent.logEvent("自拍设置", objectMap);
		Debug.debug("Flurry", "CameraActivityChange flurry take ratio = " + objectMap.get("比例"));
		Debug.debug("Flurry", "CameraActivityChange flurry take pic timing = " + map.get("delaymode"));
	}

	/**
	 * 图片保存统计
	 */
	public static void reportSaveImageStatics() {
		CameraDataBean cameraBean = CameraController.getInstance().getCameraData();
		boolean fromAlbum = cameraBean.isFromAlbum();

		// Album images report camera side "3"; otherwise the side stored by the last
		// reportTakePictureStatics stays.
		if (fromAlbum) {
			statsData.mFrontBackCameraValue = "3";
		}
		int mode = SettingPreferences.getInstance().getSelfModeType();
		if (mode == 1) {
			statsData.mSelfieModeValue = "1";
			statsData.mFilterIdValue = "PFI" + SettingPreferences.getEffectResIndex();

		} else if (mode == 0 || mode == 2 && fromAlbum) {
			// && binds tighter than ||, so this branch takes beauty mode plus dream mode from the
			// album; album dream images are reported as beauty mode. The level is shifted by one,
			// so level 0 is sent as "1".
			statsData.mBeautyLevelValue = String.valueOf(SelfieSwitches.getBeautyLevel() + 1);
			statsData.mSelfieModeValue = "2";
		} else if (mode == 3) {
			// For example, makeup index 5 gives "ZFI5".
			statsData.mMakeupIdValue = "ZFI" + SettingPreferences.getMakeupResIndex();
			statsData.mSelfieModeValue = "3";
		} else if (mode == 2 && !fromAlbum) {
			// Only camera dream captures reach this branch, since album dream images were taken by
			// the branch above.
			statsData.mDreamIdValue = "MFI" + SettingPreferences.getDreamResIndex();
			statsData.mSelfieModeValue = "4";

		}
		// The same event key zp_pc carries a different map for album and camera images.
		if (fromAlbum) {
			AnalyticsAgent.onEvent("zp_pc", statsData.getAlbumSaveImageStaticsMap());
		} else {
			AnalyticsAgent.onEvent("zp_pc", statsData.getSelfieSaveImageStaticsMap());
		}
	}
}
