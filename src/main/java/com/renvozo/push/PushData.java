/*
 * Plain holder for one push or update entry, filled by PushManager2's JSON parsing and read by
 * PushDialog to build a dialog and act on its buttons. Its text helpers render the device and
 * button lists for logging.
 */
package com.renvozo.push;

import java.util.ArrayList;
import java.util.Iterator;

public class PushData {
	public int pushId;
	public String title;
	public String subtitle;
	public String content = "";
	public String version;
	/**
	 * push参数为vertype
	 */
	public int versionType;
	public String osVersion;
	public int osType;
	public String url;
	public int openType;
	public int deviceType;
	public ArrayList<String> deviceList;
	public ArrayList<String> buttonTexts;

	public int updateType;

	public String channelOpen;
	public String channelForbidden;

	/**
	 * Renders deviceList as bracketed entries joined with nothing between them, e.g. a list of "a"
	 * and "b" gives "[a][b]"; a null list gives "null" and an empty list gives "".
	 */
	public String getDeviceListText() {
		String ret;
		if (deviceList == null) {
			ret = "null";
		} else {
			ret = "";
			Iterator<String> iterator = deviceList.iterator();
			while (iterator.hasNext()) {
				ret += "[" + iterator.next() + "]";
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		String str = " id=" + pushId + " title=" + title + " subtitle=" + subtitle + " vertype="
				+ versionType + " version=" + version + " osType=" + osType + " osversion="
				+ osVersion + " content=" + content + " openType=" + openType + " url=" + url;
		str += " deviceType=" + deviceType;
		str += " deviceList=" + getDeviceListText();

		str += " btnTextList=";
		if (buttonTexts == null) {
			str += "null";
		} else {
			for (String btn : buttonTexts) {
				str += "[" + btn + "]";
			}
		}
		return str;
	}

}
