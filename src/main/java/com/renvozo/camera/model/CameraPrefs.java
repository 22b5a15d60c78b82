/*
 * Stores per-device camera choices in the "setting_config" preferences: mirror flags, image
 * orientations, and, for the front and back camera separately, the supported preview and picture
 * size lists plus the chosen optimal size of each. Size lists are stored as strings via
 * CameraSizeUtil's format and parse. A single optimal size is stored as a one-element list in the
 * same format. Getters return null when nothing usable is stored, and savers skip null or empty
 * input, so any earlier value stays.
 */
package com.renvozo.camera.model;

import android.text.TextUtils;

import com.renvozo.camera.CameraApp;
import com.renvozo.camera.PreviewSize;
import com.renvozo.camera.config.DeviceConfigLoader;
import com.renvozo.camera.util.CameraSizeUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.library.util.storage.PreferenceUtils;

import java.util.ArrayList;

public class CameraPrefs {
    public static boolean isAutoMirror() {
        // Defaults to true except on one device model; a stored value overrides the default.
        return PreferenceUtils.getBoolean("setting_config", "auto_mirror", !"M032".equals(DeviceUtil.getDeviceModel()));
    }

    public static void setAutoMirror(boolean isAutoMirror) {
        PreferenceUtils.putBoolean("setting_config", "auto_mirror", isAutoMirror);
    }

    public static boolean isAutoVideoMirror() {
        return PreferenceUtils.getBoolean("setting_config", "auto_video_mirror", true);
    }

    public static void setAutoVideoMirror(boolean isAutoVideoMirror) {
        PreferenceUtils.putBoolean("setting_config", "auto_video_mirror", isAutoVideoMirror);
    }

    public static int getRearImageOrientation() {
        // With nothing stored, the default comes from DeviceConfigLoader; once a value is stored,
        // it wins over the loader.
        return PreferenceUtils.getInt("setting_config", "NEW_REAR_IMAGE_ORITATION_NEW", DeviceConfigLoader.getBackPictureValue());
    }

    public static void setRearImageOrientation(int value) {
        PreferenceUtils.putInt("setting_config", "NEW_REAR_IMAGE_ORITATION_NEW", value);
    }

    public static int getFrontImageOrientation() {
        return PreferenceUtils.getInt("setting_config", "NEW_FRONT_IMAGE_ORITATION_NEW", DeviceConfigLoader.getFrontPictureValue());
    }

    public static void setFrontImageOrientation(int value) {
        PreferenceUtils.putInt("setting_config", "NEW_FRONT_IMAGE_ORITATION_NEW", value);
    }

    public static void savePreviewSizeList(boolean frontCamera, ArrayList<PreviewSize> previewSizeList) {
        if (previewSizeList != null && previewSizeList.size() > 0) {
            // Mode 0 is MODE_PRIVATE, and commit writes synchronously on the calling thread. A
            // null or empty list is not written, so an older list is kept.
            CameraApp.getApplication().getSharedPreferences("setting_config", 0).edit().putString(frontCamera ? "FRONT_CAMERA_PREVIEW_SIZE_LIST" : "BACK_CAMERA_PREVIEW_SIZE_LIST", CameraSizeUtil.formatSizeList(previewSizeList)).commit();
        }
    }

    public static ArrayList<PreviewSize> getPreviewSizeList(boolean frontCamera) {
        String value = CameraApp.getApplication().getSharedPreferences("setting_config", 0).getString(frontCamera ? "FRONT_CAMERA_PREVIEW_SIZE_LIST" : "BACK_CAMERA_PREVIEW_SIZE_LIST", null);
        // A missing or empty string gives null rather than an empty list.
        if (!TextUtils.isEmpty(value)) {
            return CameraSizeUtil.parseSizeList(value);
        }
        return null;
    }

    public static void saveOptimalPreviewSize(boolean frontCamera, PreviewSize previewSize) {
        if (previewSize != null) {
            // Wrapped in a list so that single sizes share the list format and parser.
            ArrayList<PreviewSize> list = new ArrayList<>();
            list.add(previewSize);
            CameraApp.getApplication().getSharedPreferences("setting_config", 0).edit().putString(frontCamera ? "FRONT_CAMERA_OPTIMAL_PREVIEW_SIZE" : "BACK_CAMERA_OPTIMAL_PREVIEW_SIZE", CameraSizeUtil.formatSizeList(list)).commit();
        }
    }

    public static PreviewSize getOptimalPreviewSize(boolean frontCamera) {
        String value = CameraApp.getApplication().getSharedPreferences("setting_config", 0).getString(frontCamera ? "FRONT_CAMERA_OPTIMAL_PREVIEW_SIZE" : "BACK_CAMERA_OPTIMAL_PREVIEW_SIZE", null);
        if (!TextUtils.isEmpty(value)) {
            ArrayList<PreviewSize> list = CameraSizeUtil.parseSizeList(value);
            // A stored string that parses to no sizes also yields null.
            if (list.size() <= 0) {
                return null;
            }
            return list.get(0);
        }
        return null;
    }

    public static void savePictureSizeList(boolean frontCamera, ArrayList<PreviewSize> pictureSizeList) {
        if (pictureSizeList != null && pictureSizeList.size() > 0) {
            CameraApp.getApplication().getSharedPreferences("setting_config", 0).edit().putString(frontCamera ? "FRONT_CAMERA_PICTURE_SIZE_LIST" : "BACK_CAMERA_PICTURE_SIZE_LIST", CameraSizeUtil.formatSizeList(pictureSizeList)).commit();
        }
    }

    public static ArrayList<PreviewSize> getPictureSizeList(boolean frontCamera) {
        String value = CameraApp.getApplication().getSharedPreferences("setting_config", 0).getString(frontCamera ? "FRONT_CAMERA_PICTURE_SIZE_LIST" : "BACK_CAMERA_PICTURE_SIZE_LIST", null);
        if (!TextUtils.isEmpty(value)) {
            return CameraSizeUtil.parseSizeList(value);
        }
        return null;
    }

    public static void saveOptimalPictureSize(boolean frontCamera, PreviewSize pictureSize) {
        // A null size is not stored, so the previous optimal size remains.
        if (pictureSize != null) {
            ArrayList<PreviewSize> list = new ArrayList<>();
            list.add(pictureSize);
            CameraApp.getApplication().getSharedPreferences("setting_config", 0).edit().putString(frontCamera ? "FRONT_CAMERA_OPTIMAL_PICTURE_SIZE" : "BACK_CAMERA_OPTIMAL_PICTURE_SIZE", CameraSizeUtil.formatSizeList(list)).commit();
        }
    }

    public static PreviewSize getOptimalPictureSize(boolean frontCamera) {
        // CameraModel.configureSizes consults this before scanning the picture sizes itself.
        String value = CameraApp.getApplication().getSharedPreferences("setting_config", 0).getString(frontCamera ? "FRONT_CAMERA_OPTIMAL_PICTURE_SIZE" : "BACK_CAMERA_OPTIMAL_PICTURE_SIZE", null);
        if (!TextUtils.isEmpty(value)) {
            ArrayList<PreviewSize> list = CameraSizeUtil.parseSizeList(value);
            if (list.size() <= 0) {
                return null;
            }
            return list.get(0);
        }
        return null;
    }
}
