/*
 * Builds a package's signature fingerprint by hex-digesting each signing certificate with
 * DigestHelper and joining the results in array order. It then either returns that fingerprint or
 * compares it with an expected key. All three methods share this loop, so a package with several
 * certificates matches only the joined string, never one certificate's digest alone.
 */
package com.renvozo.meipaimv.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

public class SignatureUtils {
	
	private static final String SIGN_KEY = "8e38fd83af0cce1126169246c6201458";

	/**
	 * Returns null when context is null, the caller's package cannot be found or it has no
	 * signatures. Otherwise returns the joined digest of the caller's own package.
	 */
	public static String getAppSignature(Context context) {
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				Signature[] signature = packageInfo.signatures;
				if (signature != null && signature.length > 0) {
					StringBuffer strBuff = new StringBuffer();
					for (int i = 0; i < signature.length   ; i++) {
						strBuff.append(DigestHelper.hexDigest(signature[i].toByteArray()));
					}
					return strBuff.toString();
				}
			} catch (PackageManager.NameNotFoundException ignored) {
			}
		}
		return null;
	}

	/**
	 * Returns false for a null context, an empty signKey, an unknown package, no signatures or a
	 * mismatch.
	 */
	public static boolean isPackageSignatureMatch(Context context, String packageName, String signKey) {
		if (context != null && !TextUtils.isEmpty(signKey)) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
				Signature[] signature = packageInfo.signatures;
				if (signature != null && signature.length > 0) {
					StringBuffer strBuff = new StringBuffer();
					for (int i = 0; i < signature.length   ; i++) {
						strBuff.append(DigestHelper.hexDigest(signature[i].toByteArray()));
					}
					if (signKey.equals(strBuff.toString())) {
						return true;
					}
				}
			} catch (PackageManager.NameNotFoundException ignored) {
			}
		}
		return false;
	}

	/**
	 * With checkSignature false, returns true without reading the array. Otherwise a null or empty
	 * array and a mismatch both return false.
	 */
	public static boolean isSignatureValid(Context context, Signature[] signature, boolean checkSignature) {
		if (!checkSignature) {
			return true;
		} else {
			if (signature != null && signature.length > 0) {
				StringBuffer strBuff = new StringBuffer();
				for (int i = 0; i < signature.length   ; i++) {
					strBuff.append(DigestHelper.hexDigest(signature[i].toByteArray()));
				}
				if (SIGN_KEY.equals(strBuff.toString())) {
					return true;
				}
			} else {
				return false;
			}
		}
		
		return false;
	}
}
