/*
 * Static helpers for ad requests: looking up app and package versions, checking installs, joining
 * URL parameters, encrypting through a native call, and reading cached device identifiers.
 * versionCode, macAddress and deviceId are kept in static fields after the first non-empty result,
 * so later calls skip the system lookups. No method here clears those caches.
 */
package com.renvozo.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.util.app.ApplicationConfigure;
import com.mt.mtxx.engine.CosmesisControlHolder;

import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class AdUtils {
	private static int versionCode = 0;

	public static int getVersionCode(Context context) {
		// A value of 0 means "not yet read", so a failed lookup is retried on the next call; once
		// set, the context argument is ignored.
		if (versionCode <= 0 && context != null) {
			PackageManager manager = context.getPackageManager();
			try {
				PackageInfo packageInfo = manager.getPackageInfo(
						context.getPackageName(), 0);
				versionCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Debug.debug("mtAd", "AdTools getVersionCode failed");
			}
		}
		return versionCode;
	}

	/**
	 * Returns 1 when the package manager finds the name and 0 otherwise.
	 */
	public static int isPackageInstalled(Context context, String name) {
		int is_installed = 0;
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(name, 0);
		} catch (PackageManager.NameNotFoundException e) {}
		if (null != packageInfo) {
			is_installed = 1;
		}
		return is_installed;
	}

	public static String desEncrypt(String url) {
		String encrypted = null;
		try {
			// Returns null if the native call throws, so callers must handle a null result.
			encrypted = CosmesisControlHolder
					.nativeEnvironment.getJni().DesEncodeWithKeyIndex(url, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}

	/**
	 * Adds whichever separator is missing: "a?b=1" plus "c=2" gives "a?b=1&c=2", "a?" gives
	 * "a?c=2", and "a" gives "a?c=2". url must not be null.
	 */
	public static String appendParam(String url, String param) {
		if (url.contains("?")) {
			if (!url.endsWith("&")) {
				url += "&" + param;
			} else {
				url += param;
			}
		} else {
			if (!url.endsWith("?")) {
				url += "?" + param;
			} else {
				url += param;
			}
		}
		return url;
	}

	public static int getPackageVersionCode(Context context, String pkg) {
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(pkg, 0);
			if (info != null)
				return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// -1 means no package info was found for pkg.
		return -1;
	}

	public static String getAppChannel(Context context) {
		return ApplicationConfigure.getChannelId();
	}

	private static String macAddress = null;

	public static String getMacAddress(Context context) {
		if (context == null) {
			return "";
		}
		// Tries the Wi-Fi connection info first, then reads the wlan0 address through a shell
		// command. The first non-empty value is cached.
		if (TextUtils.isEmpty(macAddress)) {
			try {
				// wifi mac地址
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				if (wifi != null) {
					WifiInfo info = wifi.getConnectionInfo();
					if (info != null) {
						macAddress = info.getMacAddress();
					}
				}
			} catch (Exception e) {
				Debug.warn(e);
			}

			if (TextUtils.isEmpty(macAddress)) {
				try {
					String str = "";
					Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
					InputStreamReader ir = new InputStreamReader(pp.getInputStream());
					LineNumberReader input = new LineNumberReader(ir);
					// Only the first line of output is kept, trimmed. If the command fails,
					// macAddress keeps whatever value it had.
					while (str != null) {
						str = input.readLine();
						if (str != null) {
							macAddress = str.trim();
							break;
						}
					}
					Debug.debug("mtAd", "Runtime mac=" + macAddress);
				} catch (Exception ex) {

				}
			}
		}
		return macAddress;
	}

	private static String deviceId = null;

	public static String getDeviceId2(Context context) {
		// Caches the telephony device id. context must be non-null whenever no id is cached yet,
		// and a null or empty id is looked up again on the next call.
		if (TextUtils.isEmpty(deviceId)) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		}
		return deviceId;

	}

}
