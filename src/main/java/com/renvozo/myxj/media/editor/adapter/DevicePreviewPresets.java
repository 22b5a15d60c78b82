/*
 * Builds per-device preview adjustments: when the current model matches one of four listed models,
 * a list with one AdapterInfo holding that model's name and override is returned, otherwise an
 * empty list.
 */
package com.renvozo.myxj.media.editor.adapter;

import com.renvozo.library.util.device.DeviceUtil;

import java.util.ArrayList;

public class DevicePreviewPresets {
	public static ArrayList<AdapterInfo> getDevicePresets() {
		ArrayList<AdapterInfo> deviceChangedList = new ArrayList<AdapterInfo>();
		
		String deviceModel =  DeviceUtil.getDeviceModel();
		
		// The first two models are matched case-sensitively and the last two ignoring case; the
		// first turns off sub-texture use, the other three set front preview data rotation to 90.
		if ("HUAWEI U9510E".equals(deviceModel)) {
			AdapterInfo adapterInfo = new AdapterInfo();
			adapterInfo.deviceMode = "HUAWEI U9510E;";
			adapterInfo.canUseSubTexture = false;
			deviceChangedList.add(adapterInfo);
		} else if ("U9180".equals(deviceModel)) {
			AdapterInfo adapterInfo = new AdapterInfo();
			adapterInfo.deviceMode = "U9180;";
			adapterInfo.frontPreviewDataRotation = 90;
			deviceChangedList.add(adapterInfo);
		} else if ("ZTE N983".equalsIgnoreCase(deviceModel)) {
			AdapterInfo adapterInfo = new AdapterInfo();
			adapterInfo.deviceMode = "ZTE N983;";
			adapterInfo.frontPreviewDataRotation = 90;
			deviceChangedList.add(adapterInfo);
		} else if ("Nexus 6".equalsIgnoreCase(deviceModel)) {
			AdapterInfo adapterInfo = new AdapterInfo();
			adapterInfo.deviceMode = "Nexus 6;";
			adapterInfo.frontPreviewDataRotation = 90;
			deviceChangedList.add(adapterInfo);
		}
		
		return deviceChangedList;
	}
}
