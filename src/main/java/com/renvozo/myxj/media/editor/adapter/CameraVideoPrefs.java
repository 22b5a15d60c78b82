/*
 * Reads and writes video-camera settings in the "CAMERA_VIDEO_TABLE" preference file: beauty
 * level, sound tips, tip flag, preview sizes, flash mode, original music, chosen preview index and
 * 720p support. Each getter supplies its own default when the key is absent. Preview sizes are
 * stored as text, one size as width "X" height and lists as sizes each followed by ";", and are
 * parsed back with NumberUtil.parseIntOrNegative.
 */
package com.renvozo.myxj.media.editor.adapter;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;

import com.renvozo.camera.PreviewSize;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.NumberUtil;
import com.renvozo.library.util.storage.PreferenceUtils;

import java.util.ArrayList;

/**
 * Abstract with only static methods, so it is used without instances.
 */
public abstract class CameraVideoPrefs {
	
	public static int getBeautyLevel() {
		// Defaults to 4, the same level resetBeautyLevel writes back.
		return PreferenceUtils.getInt("CAMERA_VIDEO_TABLE", "CAMERA_VIDEO_BEAUTY_LEVEL", 4);
	}

	public static void setBeautyLevel(int level) {
		PreferenceUtils.putInt("CAMERA_VIDEO_TABLE", "CAMERA_VIDEO_BEAUTY_LEVEL", level);
	}

	public static void resetBeautyLevel() {
		setBeautyLevel(4);
	}
	
	public static void setSoundTips(Context context, boolean video_sound_tips) {
		PreferenceUtils.putBoolean("CAMERA_VIDEO_TABLE", "camera_sound_tips", video_sound_tips);
	}

	
	public static boolean isSoundTipsEnabled(Context context) {
		return PreferenceUtils.getBoolean("CAMERA_VIDEO_TABLE", "camera_sound_tips", true);
	}

	public static void setNeedShowTip(boolean needShowTip) {
		PreferenceUtils.putBoolean("CAMERA_VIDEO_TABLE", "CAMERA_NEED_SHOW_TIP", needShowTip);
	}
	
	/**
	 * A null size is ignored and the earlier value stays; 1280 by 720 is stored as "1280X720".
	 */
	public static void setPreviewSize(PreviewSize previewSize) {
		if (previewSize != null) {
			PreferenceUtils.putString("CAMERA_VIDEO_TABLE", "CAMERA_VIDEO_PREVIEW_SIZE", previewSize.width + "X" + previewSize.height);
		}
	}

	public static void setPreviewSizeList(boolean isFront, ArrayList<PreviewSize> previewList) {
		// Null or empty lists are not written, so the earlier list stays; front and back cameras
		// use separate keys.
		if (previewList != null && previewList.size() > 0)
			PreferenceUtils.putString("CAMERA_VIDEO_TABLE", isFront ? "FRONT_CAMERA_PREVIEW_SIZE_LIST" : "BACK_CAMERA_PREVIEW_SIZE_LIST", previewSizesToString(previewList));
	}

	public static ArrayList<PreviewSize> getPreviewSizeList(boolean isFront) {
		String value = PreferenceUtils.getString("CAMERA_VIDEO_TABLE", isFront ? "FRONT_CAMERA_PREVIEW_SIZE_LIST" : "BACK_CAMERA_PREVIEW_SIZE_LIST", (String)null);
		// Returns null when nothing is stored, but an empty list when the stored text has no
		// well-formed entries.
		if (!TextUtils.isEmpty(value)) {
			return parsePreviewSizes(value);
		}

		return null;
	}

	public static PreviewSize getPreviewSize() {
		String value = PreferenceUtils.getString("CAMERA_VIDEO_TABLE", "CAMERA_VIDEO_PREVIEW_SIZE", (String)null);
		// Needs exactly two parts around "X": "1280X720" gives 1280 by 720, anything else returns
		// null.
		if (value != null && value.contains("X")) {
			String[] subStrings = value.split("X");
			if (subStrings != null && subStrings.length == 2) {
				return new PreviewSize(NumberUtil.parseIntOrNegative(subStrings[0]), NumberUtil.parseIntOrNegative(subStrings[1]));
			}
		}

		return null;
	}

	public static String getFlashMode() {
		// Defaults to FLASH_MODE_OFF, which TopMenuFragment compares with "off".
		return PreferenceUtils.getString("CAMERA_VIDEO_TABLE", "CAMERA_VIDEO_FLASH_MODE", Camera.Parameters.FLASH_MODE_OFF);
	}

	public static void setFlashMode(String flashMode) {
		PreferenceUtils.putString("CAMERA_VIDEO_TABLE", "CAMERA_VIDEO_FLASH_MODE", flashMode);
	}

	public static void setOpenOriginalMusic(boolean isOpenOnce) {
		PreferenceUtils.putBoolean("CAMERA_VIDEO_TABLE", "CAMERA_VIDEO_OPEN_ORIGINAL_MUSIC", isOpenOnce);
	}


	public static boolean isOpenOriginalMusic() {
		return PreferenceUtils.getBoolean("CAMERA_VIDEO_TABLE", "CAMERA_VIDEO_OPEN_ORIGINAL_MUSIC", true);
	}

	public static void setVideoChoosePreview(int index) {
		Debug.log(">>>>setVideoChoosePreview = " + index);
		PreferenceUtils.putInt("CAMERA_VIDEO_TABLE", "VIDEO_CHOOSE_PREVIEW", index);
	}

	public static int getVideoChoosePreview() {
		// Defaults to index 1 when nothing has been chosen.
		return PreferenceUtils.getInt("CAMERA_VIDEO_TABLE", "VIDEO_CHOOSE_PREVIEW", 1);
	}


	public static boolean isSupport720p() {
		return PreferenceUtils.getBoolean("CAMERA_VIDEO_TABLE", "VIDEO_SUPPORT_720P", false);
	}

	public static void setSupport720p(boolean isSupport) {
		Debug.log(">>>setVideoSupportHigher = " + isSupport);
		PreferenceUtils.putBoolean("CAMERA_VIDEO_TABLE", "VIDEO_SUPPORT_720P", isSupport);
	}


	/**
	 * Splits on ";" then "X", skipping pieces without exactly two parts: "1280X720;bad;640X480"
	 * gives two sizes. An exception is printed and the sizes gathered so far are returned.
	 */
	public static ArrayList<PreviewSize> parsePreviewSizes(String value) {
		ArrayList<PreviewSize> list = new ArrayList<>();
		try {
			if (value != null && value.length() != 0) {
				String previewSizes[] = value.split(";");
				String subSize[] = null;
				if (previewSizes != null && previewSizes.length > 0) {
					for (String size : previewSizes) {
						subSize = size.split("X");
						if (subSize != null && subSize.length == 2) {
							list.add(new PreviewSize(NumberUtil.parseIntOrNegative(subSize[0]), NumberUtil.parseIntOrNegative(subSize[1])));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * Every size, the last included, is followed by ";": {1280x720, 640x480} gives
	 * "1280X720;640X480;", which parsePreviewSizes reads back because split drops the trailing
	 * empty piece. A null list gives "".
	 */
	public static String previewSizesToString(ArrayList<PreviewSize> tempList) {
		String listString = "";
		if (tempList != null) {
			StringBuilder listStringBuilder = new StringBuilder();
			for (PreviewSize size : tempList) {
				listStringBuilder.append(size.width);
				listStringBuilder.append("X");
				listStringBuilder.append(size.height);
				listStringBuilder.append(";");
			}

			listString = listStringBuilder.toString();
		}

		return listString;
	}
	
}
