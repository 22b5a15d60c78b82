/*
 * Maps DeviceUtil's model string to a number by exact, case-sensitive comparison against fixed
 * lists, returning 0 for any model not listed. Several models share a code; two separate branches
 * both yield 4, and no branch yields 9.
 */
package com.renvozo.camera.orientation;

import com.renvozo.library.util.device.DeviceUtil;

public class DeviceModelHelper {

    // 根据机型返回编号，未列出的机型返回 0
    public static int getDeviceModelCode(){
    	int deviceModelCode = 0;
    	String deviceModel = DeviceUtil.getDeviceModel();
    	// Each literal calls equals on itself, so a null model string gives false in every
    	// comparison and the result stays 0.
    	if ("GT-I9500".equals(deviceModel) || "GT-I9502".equals(deviceModel) || "GT-I9505".equals(deviceModel)
				|| "GT-I9507".equals(deviceModel) || "GT-I9508".equals(deviceModel) || "GT-I9509".equals(deviceModel)) {
			deviceModelCode = 2;
		} else if ("GT-N7100".equals(deviceModel) || "GT-N7108".equals(deviceModel)) {
			deviceModelCode = 1;
		} else if("GT-N9000".equals(deviceModel) || "GT-N9002".equals(deviceModel) || "GT-N9006".equals(deviceModel) || "GT-N9008".equals(deviceModel)) {
			deviceModelCode = 3;
		} else if("GT-I9300".equals(deviceModel) || "GT-I9305".equals(deviceModel) || "GT-I9308".equals(deviceModel)) {
			deviceModelCode = 4;
		} else if("GT-I939".equals(deviceModel) || "GT-I939D".equals(deviceModel)) {
			deviceModelCode = 4;
		} else if("GT-I9200".equals(deviceModel) || "GT-I9205".equals(deviceModel) || "GT-I9208".equals(deviceModel) || "GT-P729".equals(deviceModel)) {
			deviceModelCode = 5;
        } else if("MI 2S".equals(deviceModel)) {
            deviceModelCode = 6;
        } else if ("MI 2SC".equals(deviceModel)) {
            deviceModelCode = 7;
        } else if ("MI 2A".equals(deviceModel)) {
            deviceModelCode = 8;
        } else if ("vivo X3t".equals(deviceModel)) {
            deviceModelCode = 10;
        }

    	return deviceModelCode;
    }
}
