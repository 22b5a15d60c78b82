/*
 * Loads three native libraries when the class is first initialised and exposes one lazily created
 * shared instance. Through it callers can start the native makeup engine, set the material
 * directory, toggle automatic enhancements, and encrypt or decrypt files. ndkInit runs a security
 * check, prepares the temp directory, resolves the APK path, and starts MtImageControl before
 * calling the engine's own init. The auto-feature setters keep no Java state and forward their
 * flags straight to native code.
 */
package com.renvozo.makeup.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;

public class MakeupJNIConfig {
	private static final String TAG = "MakeupJNIConfig";

	/**
	 * This instance is created on the first call to instance() and reused after that.
	 */
	private static MakeupJNIConfig makeupJNIConfig = null;
	public static final String NATIVE_VERSION = "1.3";
	public static final String NATIVE_MIN_REVISION_VERSION = "1";
	private String mTempDir;
	
	static {
		System.loadLibrary("android-image");
		System.loadLibrary("megvii_detect_81p");
		System.loadLibrary("mtmakeup");

	}

	private MakeupJNIConfig() {
		// The data directory is the temp location only until ndkInit replaces it with the caller's
		// path.
		mTempDir = Environment.getDataDirectory().getAbsolutePath();
	}

	/**
	 * The version string must have at least three pipe-separated fields. For example, "1.3|2|b"
	 * passes because 2 >= 1, while "1.3|0|b" and "1.4|5|b" throw.
	 */
	private static void checkNativeVersion() {
		String version = nGetNativeVersion();
		// format: "version|revision|build"
		String[] versionArr = version.split("\\|");
		boolean isVerPass = false;
		// The version is matched as an exact string and the revision compared as an integer, so a
		// non-numeric revision throws NumberFormatException.
		if (versionArr[0].equals(NATIVE_VERSION) && Integer.parseInt(versionArr[1]) >= Integer.parseInt(NATIVE_MIN_REVISION_VERSION)) {
			isVerPass = true;
		}
		if (!isVerPass) {
			throw new RuntimeException("Native Version ERROR:" + "require " + "min version:"
					+ NATIVE_VERSION + "." + NATIVE_MIN_REVISION_VERSION + " ," + "current is " + versionArr[0] + "."
					+ versionArr[1] + "[" + versionArr[2] + "]");
		} else {
			Debug.i(Debug.TAG, "Native Version: " + versionArr[0] + "." + versionArr[1] + "[" + versionArr[2] + "]");
		}

	}

	private static native boolean nCheckSecurity();
	private static native boolean nCheckDebug(Context context);
	private static native boolean nEnCryptFile(String url, String outPath);
	private static native String nDeCryptFile(String url);

	public static boolean encryptFile(String url, String outPath) {
		File file = new File(url);
		// A missing source file returns false without reaching native code.
		if (file == null || !file.exists()) {
			return false;
		}

		return nEnCryptFile(url, outPath);
	}

	public static MakeupJNIConfig instance() {
		if (makeupJNIConfig == null) {
			makeupJNIConfig = new MakeupJNIConfig();
		}
		return makeupJNIConfig;
	}

	public static boolean isApplicationLegal() {
		return nCheckSecurity();
	}

	private static native boolean nInit(Context context, AssetManager assetManager, String apkPath,
			String tempPath);

	private static native String nGetNativeVersion();

	private static native boolean nSetMaterialDir(String dir);
	private static native void nSetWhitenTeethConfig(boolean isAuto);
	private static native void nSetZoomEyeConfig(boolean isOpen);
	private static native void nSetRemoveBlackEyeConfig(boolean isOpen);
	private static native void nSetBrightEyeConfig(boolean isOpen);
	private static native void nSetRemoveSpotsConfig(boolean isOpen);
	private static native void nSetSlimFaceConfig(boolean isOpen);
	
	public String decryptFile(String url){
		return nDeCryptFile(url);
	}

	public String getNativeVersion() {
		return nGetNativeVersion();
	}

	public boolean ndkInit(Context context, String tempPath) {
		AssetManager assetManager = null;
		// A null context is only logged here. The later getPackageManager call still uses it.
		if (context == null) {
			Debug.e(TAG, "ndkInit error: context is null");
		} else {
			assetManager = context.getAssets();
		}
		// nCheckDebug runs only when the security check fails. Any Throwable from it is printed
		// and swallowed, so initialisation continues.
		if(!nCheckSecurity()){
			try {
				nCheckDebug(context);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// A null tempPath aborts before any native init. Otherwise the folder is created if
		// missing, the mkdirs result is not checked, and mTempDir is updated.
		if (tempPath == null) {
			throw new RuntimeException("ndkInit error: tempPath is null");
		} else {

			File tempFolder = new File(tempPath);
			if (!tempFolder.exists()) {
				tempFolder.mkdirs();
			}
			mTempDir = tempPath;
		}

		PackageManager pkgManager = context.getPackageManager();
		ApplicationInfo appInfo;
		String apkPath = null;
		try {
			// The APK path comes from sourceDir. An unknown package name ends init with a
			// RuntimeException.
			appInfo = pkgManager.getApplicationInfo(context.getPackageName(), 0);
			if (appInfo != null) apkPath = appInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException nameNotFoundException) {
			nameNotFoundException.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		// Failures in the image-control init are printed and ignored, so the makeup engine init is
		// still attempted.
		try {
		    MtImageControl.instance().ndkInit(context, tempPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is false if nInit returns false or throws an Exception.
		boolean isOK = false;
		try {
			isOK = nInit(context, assetManager, apkPath, tempPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOK;
	}
	
	public boolean setMaterialDir(String dir){
		// A null dir throws, and a missing directory is created before the native call decides the
		// result.
		if (dir == null) {
			throw new RuntimeException("ndkInit error: dir is null");
		} else {

			File tempFolder = new File(dir);
			if (!tempFolder.exists()) {
				tempFolder.mkdirs();
			}
		}
		return nSetMaterialDir(dir);
	}
	
	/**
	 * 自动美牙
	 */
	public void setAutoWhitenTeeth(boolean isOpen){
		// Each auto-feature setter only forwards its flag. No Java copy is kept, so the current
		// setting cannot be read back here.
		nSetWhitenTeethConfig(isOpen);
	}
	
	/**
	 * 自动放大眼睛
	 */
	public void setAutoZoomEye(boolean isOpen){
		nSetZoomEyeConfig(isOpen);
	}
	
	/**
	 * 自动去黑眼圈
	 */
	public void setAutoRemoveBlackEye(boolean isOpen){
		nSetRemoveBlackEyeConfig(isOpen);
	}
	
	/**
	 * 自动亮眼
	 */
	public void setAutoBrightEye(boolean isOpen){
		nSetBrightEyeConfig(isOpen);
	}
	
	/**
	 * 自动去斑
	 */
	public void setAutoRemoveSpots(boolean isOpen){
		nSetRemoveSpotsConfig(isOpen);
	}
	
	/**
	 * 自动瘦脸
	 */
	public void setAutoSlimFace(boolean isOpen){
		// As with the other toggles, the effect depends entirely on the native side.
		nSetSlimFaceConfig(isOpen);
	}
}
