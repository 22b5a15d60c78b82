/*
 * Reads and cycles the front-camera aspect setting stored in SettingPreferences, and maps flash
 * ids to Camera flash mode names: 0 off, 1 on, 2 auto, 3 torch.
 */
package com.renvozo.myxj.camera.util;

import android.hardware.Camera;

import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.myetueutu.meiamera.R;

public class CameraSettingUtil {

    public static final int[] FLASH_ICON_RES = {R.drawable.selfie_flash_off_ibtn_ic_sel, R.drawable.selfie_flash_on_ibtn_ic_sel,
            R.drawable.selfie_flash_auto_ibtn_ic_sel, R.drawable.selfie_flash_light_ibtn_ic_sel};

    public static float getSelfRatio() {
        // Returns 1 for SELF_RATIO_11 and 4/3 for SELF_RATIO_43. For any other value, including
        // full screen or unset, it returns the real screen height over width; e.g. 2340/1080 ≈
        // 2.17.
        String ratioValue = SettingPreferences.getInstance().getSelfCameraRatio();
        if ("SELF_RATIO_11".equals(ratioValue)) {
            return 1;
        } else if ("SELF_RATIO_43".equals(ratioValue)) {
            return 4f / 3;
        } else {
            return (float) DeviceUtil.getScreenRealHeight() / (float) DeviceUtil.getScreenRealWidth();
        }
    }

    public static String getFlashModeName(int flashId) {
        String flashMode;
        switch (flashId) {
            case 0:
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
                break;
            case 1:
                flashMode = Camera.Parameters.FLASH_MODE_ON;
                break;
            // Ids outside 0 to 3 fall back to auto, because default shares the case 2 branch.
            default:
            case 2:
                flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            case 3:
                flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                break;
        }
        return flashMode;
    }

    public static void toggleSelfRatio() {
        String ratio = SettingPreferences.getInstance().getSelfCameraRatio();
        // Cycles 4:3 to 1:1 to full screen and back to 4:3; any unrecognized stored value becomes
        // 4:3.
        if ("SELF_RATIO_11".equals(ratio)) {
            ratio = "SELF_CAMERA_FULL";
        } else if ("SELF_RATIO_43".equals(ratio)) {
            ratio = "SELF_RATIO_11";
        } else {
            ratio = "SELF_RATIO_43";
        }
        SettingPreferences.getInstance().setSelfCameraRatio(ratio);
    }

    public static boolean isRatio11() {
        String ratioValue = SettingPreferences.getInstance().getSelfCameraRatio();
        return "SELF_RATIO_11".equals(ratioValue);
    }

    public static boolean isSelfCameraFull() {
        String ratioValue = SettingPreferences.getInstance().getSelfCameraRatio();
        return "SELF_CAMERA_FULL".equals(ratioValue);
    }
}
