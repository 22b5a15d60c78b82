/*
 * Holds the JNI bridge, makes sure the hidden temp directory exists when constructed, and on
 * request passes the installed APK path to the native code.
 */
package com.mt.mtxx.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.myxj.util.StorageUtil;
import com.mt.mtxx.image.JNI;

import java.io.File;

public class NativeEnvironment {
	private JNI jni = null;
	private String apkPath = "";
	public float scale = 1f;

	public NativeEnvironment() {
		jni = new JNI();
		// 创建临时文件夹
		String dirs = StorageUtil.hiddenTempDir;
		File file = new File(dirs);
		// mkdirs also creates any missing parent directories.
		if (!file.exists()) {
			file.mkdirs();// 可以建立多层目录
		}
	}

	public JNI getJni() {
		// Recreates the bridge if the field was cleared, so callers never receive null.
		if (jni == null)
			jni = new JNI();
		return jni;
	}

	/***
	 * 取得应用apk的路径，并传给JNI
	 */
	public String resolveApkPath(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm
					.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			// A lookup failure for the app's own package is treated as fatal, since the native
			// side needs the APK path to find its assets.
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		String sourceDir = appInfo.sourceDir;
		Debug.logMessage("fsl", "apk path=" + sourceDir);
		jni.SetAPKPath(sourceDir);
		return sourceDir;
	}
}
