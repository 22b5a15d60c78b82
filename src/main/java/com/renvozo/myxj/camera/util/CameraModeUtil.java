/*
 * Static checks for whether the GPU effect preview can be used: API level 11 or higher and OpenGL
 * ES 2.0 support, with the failing reason logged. The two effect-mode methods apply the same
 * checks in the same order.
 */
package com.renvozo.myxj.camera.util;

import android.os.Build;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.realtime.engine.GPUImage;

public class CameraModeUtil {

    /**
     * True on API 14 (Ice Cream Sandwich) or later.
     */
    public static boolean isIceCreamSandwichOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isEffectModeSupported() {
        // The API level is checked first, so the GL query runs only on API 11 and above.
        if (!DeviceUtil.hasApiLevel(11)) {
            Debug.printInfo("CameraModeUtil", "isEffectMode 低于4.0版本，用普通预览");
            return false;
        }
        if (!GPUImage.isGlEs2Supported(BaseApplication.getApplication())) {
            Debug.printInfo("CameraModeUtil", "isEffectMode 不支持Openes 2.0");
            return false;
        }
        return true;
    }

    public static boolean isEffectModeAvailable() {
        if (!DeviceUtil.hasApiLevel(11)) {
            Debug.printInfo("CameraModeUtil", "isEffectMode 低于4.0版本，用普通预览");
            return false;
        }
        if (!GPUImage.isGlEs2Supported(BaseApplication.getApplication())) {
            Debug.printInfo("CameraModeUtil", "isEffectMode 不支持Openes 2.0");
            return false;
        }
        return true;
    }
}
