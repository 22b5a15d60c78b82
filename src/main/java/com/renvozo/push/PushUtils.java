/*
 * Static checks that decide whether something applies to this device and build: OS release, device
 * model, app version code and distribution channel. A helper also turns a JSON array into a string
 * list. The flag-driven checks share one convention: a flag of zero or below means no condition
 * and passes. Flags 1 and 2 select greater-than or less-than, or must-match and must-not-match for
 * models. A positive flag other than these fails once the values to compare are present. The app
 * version code is read from the package manager once and kept in a static field.
 */
package com.renvozo.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.util.app.ApplicationConfigure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PushUtils {

	/**
	 * Cached version code; 0 means not read yet, so a failed lookup leaves it at 0 and the next
	 * call tries again.
	 */
	public static int versionCode;

	public static int getVersionCode(Context context) {
		if (versionCode == 0) {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = null;
			try {
				packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				Debug.b(e);
			}
			if (packInfo != null) {
				versionCode = packInfo.versionCode;
			}
		}
		return versionCode;
	}

	/**
	 * 解析字符串数组
	 * 
	 * @param jsonArray
	 */
	public static ArrayList<String> parseStringArray(JSONArray jsonArray) {
		// Returns null, not an empty list, when the array is null or empty, so callers must check
		// for null.
		ArrayList<String> arrayList = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			arrayList = new ArrayList<String>(jsonArray.length());
			String str = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					str = jsonArray.getString(i);
				} catch (JSONException e) {
					Debug.b(e);
				}
				// If getString threw, str still holds the previous element (null for the first),
				// so the list keeps the array's length and order.
				arrayList.add(i, str);
			}
		}
		return arrayList;
	}

	/**
	 * 判斷版本号是否匹配
	 * 
	 * @param flag 匹配标识 0.不判断 1.版本号大于version 2.版本号小于version
	 * @param version 版本号
	 */
	public static boolean isOsVersionMatch(int flag, String version) {
		boolean result = true;
		String operation = Build.VERSION.RELEASE;
		// With no flag, or with either version string empty, the check passes; only flags 1 and 2
		// compare.
		if (!TextUtils.isEmpty(operation) && !TextUtils.isEmpty(version) && flag > 0) {
			if (flag == 1) {
				// Compares release strings numerically, one dot-separated part at a time.
				result = compareVersion(operation, version) > 0;
			} else if (flag == 2) {
				result = compareVersion(operation, version) < 0;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Compares dot-separated parts as numbers, reading only each part's leading digits and
	 * counting a missing part as 0, and returns -1, 0 or 1. Example: "8.1.0" against "8" compares
	 * 8 with 8, then 1 with 0, and returns 1; "10" against "9" returns 1.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long na = 0;
			long nb = 0;
			// The i < pa.length test in the loop condition keeps na at 0 for parts the shorter
			// string lacks; a part like "0-rc" reads as 0 because reading stops at the first
			// non-digit.
			for (int k = 0; i < pa.length && k < pa[i].length() && Character.isDigit(pa[i].charAt(k)); k++) {
				na = na * 10 + (pa[i].charAt(k) - '0');
			}
			for (int k = 0; i < pb.length && k < pb[i].length() && Character.isDigit(pb[i].charAt(k)); k++) {
				nb = nb * 10 + (pb[i].charAt(k) - '0');
			}
			if (na != nb) {
				return na > nb ? 1 : -1;
			}
		}
		return 0;
	}

	/**
	 * 验证设备型号是否匹配
	 * 
	 * @param mtOpFlag 操作标识
	 * @param modelList
	 */
	public static boolean isDeviceModelMatch(int mtOpFlag, ArrayList<String> modelList) {
		boolean result = false;
		String model = Build.MODEL;
		// Flag 1 treats modelList as names the model must match and flag 2 as names it must not
		// match; matching is by substring, so "SM-G" matches model "SM-G9600".
		if (mtOpFlag <= 0 || TextUtils.isEmpty(model)) {
			result = true;
		} else if (mtOpFlag == 1) {
			// An empty must-match list matches no device, so the check fails.
			if (modelList == null || modelList.size() == 0)
				return result;
			for (int i = 0; i < modelList.size(); i++) {
				if (model.contains(modelList.get(i)))
					return true;
			}
		} else if (mtOpFlag == 2) {
			// An empty must-not-match list excludes nothing.
			if (modelList == null || modelList.size() == 0) {
				result = true;
			} else {
				for (int i = 0; i < modelList.size(); i++) {
					if (model.contains(modelList.get(i))) {
						// result is still false here, so a listed model fails.
						return result;
					}
				}
				result = true;
			}
		}
		// Reached with false for any flag above 2 when the model is not empty.
		return result;
	}

	/**
	 * 判斷内部版本号是否匹配
	 * 
	 * @param flag 匹配标识 0.不比较 1.版本号大于version 2.版本号小于version
	 * @param version 版本号
	 */
	public static boolean isAppVersionMatch(Context context, int flag, String version) {
		// Comparisons are strict, so equal version codes fail both flag 1 and flag 2; a version
		// string that is not an integer fails the check.
		boolean result = true;
		if (flag > 0) {
			int currentVersion = getVersionCode(context);
			try {
				int targetVersion = Integer.parseInt(version);
				if (flag == 1) {
					result = currentVersion > targetVersion;
				} else if (flag == 2) {
					result = currentVersion < targetVersion;
				} else {
					result = false;
				}
			} catch (NumberFormatException e) {
				Debug.b(e);
				result = false;
			}
		}
		return result;
	}

	/**
	 * 判断渠道是否被允许
	 * 
	 * @param mtChannelAllow 允许的列表
	 * @param mtChannelForbid 禁止的列表
	 * @return true:允许
	 */
	public static boolean isChannelAllowed(String mtChannelAllow, String mtChannelForbid) {
		// A non-empty allow list decides alone and the forbid list is then ignored; with no allow
		// list, only a channel named in the forbid list is refused. Entries are split on commas
		// and compared exactly, so "a, b" yields " b", which does not equal "b".
		boolean result = true;
		try {
			String[] allowChannels = null;
			String[] forbidChannels = null;

			if (!TextUtils.isEmpty(mtChannelAllow)) {
				allowChannels = mtChannelAllow.split(",");
			}
			if (!TextUtils.isEmpty(mtChannelForbid)) {
				forbidChannels = mtChannelForbid.split(",");
			}
			ApplicationConfigure.getInstance();
			String currentChannel = ApplicationConfigure.getChannelId();
			if (allowChannels == null) {
				if (forbidChannels != null) {
					result = true;
					for (int i = 0; i < forbidChannels.length; i++) {
						if (forbidChannels[i].equals(currentChannel)) {
							result = false;
							break;
						}
					}
				}
			} else {
				result = false;
				for (int j = 0; j < allowChannels.length; j++) {
					if (allowChannels[j].equals(currentChannel)) {
						result = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			Debug.b(e);
		}
		return result;
	}
}
