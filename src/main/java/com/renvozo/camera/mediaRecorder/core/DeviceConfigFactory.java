/*
 * Builds a DeviceConfig from Build.MODEL: three exact model strings get a config with modelName
 * set and either audio disabled or rotationA changed to 90, and any other model gets the defaults.
 */
package com.renvozo.camera.mediaRecorder.core;

import android.os.Build;

/**
 * 特殊机型的配置
 */

public final class DeviceConfigFactory {
    /**
     * 按机型返回设备配置
     * @return
     */
    public static DeviceConfig getDeviceConfig() {
        DeviceConfig dc = null;
        if ("HUAWEI U9510E".equals(Build.MODEL)) {
            dc = new DeviceConfig();
            dc.modelName = "HUAWEI U9510E;";
            dc.allowAudio = false;
        } else if ("U9180".equals(Build.MODEL)) {
            dc = new DeviceConfig();
            dc.modelName = "U9180;";
            dc.rotationA = 90;
        } else if ("Nexus 6".equals(Build.MODEL)) {
            dc = new DeviceConfig();
            dc.modelName = "Nexus 6;";
            dc.rotationA = 90;
        }
        // Still null only when no model matched, so the method never returns null.
        if (dc == null) {
            dc = new DeviceConfig();
        }
        return dc;
    }
}
