/*
 * Decrypts content from a byte array, a file path or an app asset into either bytes or a String,
 * with all decryption done in native code. Each public method only checks its inputs and forwards
 * the isAndpackedString flag unchanged to the matching native function. Rejected input yields
 * null. The native libraries are loaded in the static initializer, which runs before any of these
 * methods can be called.
 */
package com.renvozo.core.util;

import android.content.res.AssetManager;

import com.renvozo.core.types.NDebug;

public class CryptUtil {

	private native static byte[] nativeDeCryptFile2Bytes(String file,
			boolean isAndpackedString);

	private native static byte[] nativeDeCryptFile2BytesFromAssets(String file,
			boolean isAndpackedString, AssetManager assetManager);

	private native static String nativeDeCryptFile2StringFromAssets(
			String file, boolean isAndpackedString, AssetManager assetManager);

	private native static String nativeDeCryptFile2String(String file, boolean isAndpackedString);

	private native static String nativeDeCryptBytes2String(byte[] data,
			boolean isAndpackedString);

	private native static byte[] nativeDeCryptBytes2Bytes(byte[] data,
			boolean isAndpackedString);

	/**
	 * 对bytes内容进行解密并转换成String
	 * 
	 * @param bytes
	 *            要解密的字节数组
	 */
	public static String deCryptBytes2String(byte[] bytes,
			boolean isAndpackedString) {
		String strRet = null;
		// Null or zero-length input returns null without entering native code.
		if (bytes != null && bytes.length > 0) {
			strRet = nativeDeCryptBytes2String(bytes, isAndpackedString);
		}
		return strRet;
	}

	public static byte[] deCryptBytes2Bytes(byte[] bytes,
			boolean isAndpackedString) {
		byte[] bRet = null;
		if (bytes != null && bytes.length > 0) {
			bRet = nativeDeCryptBytes2Bytes(bytes, isAndpackedString);
		}
		return bRet;
	}

	/**
	 * 对指定路径（sd card）的文件内容进行解密
	 * 
	 * @param file
	 *            文件路径
	 */
	public static String deCryptFile2String(String file,
			boolean isAndpackedString) {
		String strRet = null;
		// A null path returns null without a log entry, unlike the asset variants.
		if (file != null) {
			strRet = nativeDeCryptFile2String(file, isAndpackedString);
		}
		return strRet;
	}

	/**
	 * 对指定路径（sd card）的文件内容进行解密
	 * 
	 * @param file
	 *            文件路径
	 */
	public static byte[] deCryptFile2Bytes(String file,
			boolean isAndpackedString) {
		byte[] strRet = null;
		if (file != null) {
			strRet = nativeDeCryptFile2Bytes(file, isAndpackedString);
		}
		return strRet;
	}

	/**
	 * 对指定路径（Asset）的文件内容进行解密
	 * 
	 * @param file
	 *            文件路径
	 */
	public static byte[] deCryptFile2BytesAssets(String file,
			boolean isAndpackedString, AssetManager assetManager) {
		byte[] strRet = null;
		// Asset reads need an AssetManager as well as a path. If either is null, both values are
		// logged and null is returned.
		if (file != null && assetManager != null) {
			strRet = nativeDeCryptFile2BytesFromAssets(file, isAndpackedString,
					assetManager);
		} else {
			NDebug.e("lier", "ERROR:file = " + file + "; assetManager = "
					+ assetManager);
		}
		return strRet;
	}

	/**
	 * 对指定路径（Asset）的文件内容进行解密
	 * 
	 * @param file
	 *            文件路径
	 */
	public static String deCryptFile2StringFromAssets(String file,
			boolean isAndpackedString, AssetManager assetManager) {
		String strRet = null;
		if (file != null && assetManager != null) {
			strRet = nativeDeCryptFile2StringFromAssets(file, isAndpackedString,
					assetManager);
		} else {
			NDebug.e("lier", "ERROR:file = " + file + "; assetManager = "
					+ assetManager);
		}
		return strRet;
	}

	static {
		// Both libraries load when the class initialises, so every native method is linked before
		// its first call. If a load fails, the error is thrown at initialisation rather than at a
		// later decrypt call.
		System.loadLibrary("android-image");
		System.loadLibrary("mttypes");
	}

}
