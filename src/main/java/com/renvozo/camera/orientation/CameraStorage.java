/*
 * Decides whether a picture may be saved: it needs API 14 or higher and a value of at least 1024
 * from StorageUtil.getAvailableSpace. It also exposes the public DCIM path and its Camera
 * subfolder.
 */
package com.renvozo.camera.orientation;

import android.os.Build;
import android.os.Environment;

import com.renvozo.myxj.util.StorageUtil;

public class CameraStorage {

	public static final String DCIM_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
	public static final String CAMERA_DIR = DCIM_DIR + "/Camera";

	public static boolean canSaveToStorage() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& StorageUtil.getAvailableSpace() >= 1024L * 1l) {
			return true;
		} else {
			return false;
		}
	}

}
