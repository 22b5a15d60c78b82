/*
 * Answers per-device questions by comparing the model string or the manufacturer against fixed
 * lists, and queries the android.hardware.Camera API for the camera count and facing. The model
 * comes from DeviceUtil.getDeviceModel or from Build.MODEL directly, depending on the method.
 * Every method is static and keeps no state. Callers use the results to choose device-specific
 * camera paths. The two camera queries catch any exception, log it and fall back to a fixed answer
 * rather than throwing.
 */
package com.renvozo.camera.orientation;

import android.hardware.Camera;
import android.os.Build;

import com.renvozo.camera.PreviewSize;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;

public class DeviceUtils
{
    public static boolean isMx4Device()
    {
        return "MX4".equalsIgnoreCase(DeviceUtil.getDeviceModel());
    }

    /**
     * GT-S5830i returns true whatever the flag is; the longer model list is consulted only when
     * normal is true, and otherwise the result is false.
     */
    public static boolean isExcludedDevice(boolean normal)
    {
        String mModel = DeviceUtil.getDeviceModel();
        if ("GT-S5830i".equals(mModel))
            return true;
        if (normal)
        {
            return "GT-S7562".equals(mModel) ||
                    "X909".equals(mModel) ||
                    "Nexus 4".equals(mModel) ||
                    "MI 1S".equals(mModel) ||
                    "HUAWEI C8815".equals(mModel) ||
                    "HTC 801e".equals(mModel) ||
                    "N1T".equals(mModel) ||
                    "HTC One".equals(mModel) ||
                    "GT-I9192".equals(mModel) ||
                    "GT-I8262D".equals(mModel) ||
                    "GT-I8552".equals(mModel) ||
                    "XT1053".equals(mModel) ||
                    "HTC T329t".equals(mModel);
        } else
        {
            return false;
        }
    }

    public static boolean isNexus6()
    {
        // Reads Build.MODEL directly instead of DeviceUtil, and the match is exact and
        // case-sensitive.
        return "Nexus 6".equals(Build.MODEL);
    }

    public static PreviewSize getFixedPreviewSize()
    {
        // Only ASUS_T00F gets a fixed 640 by 480 size; every other model gets null, so callers
        // must handle null.
        return Build.MODEL.equals("ASUS_T00F") ? new PreviewSize(640, 480) : null;
    }

    public static boolean needsPreviewFix()
    {
        String mModel = DeviceUtil.getDeviceModel();
        // Most entries use DeviceUtil.getDeviceModel with exact matching, but the last entry
        // compares Build.MODEL ignoring case.
        return "XT910".equals(mModel) ||
                "Galaxy Nexus".equals(mModel) ||
                "KFSOWI".equals(mModel) ||
                "KFAPWI".equals(mModel) ||
                "KFTT".equals(mModel) ||
                "KFTHWI".equals(mModel) ||
                "GT-I9260".equals(mModel) ||
                "U9500".equals(mModel) ||
                "HTC T329t".equals(mModel) ||
                "ZTE N983".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isSpecialCameraDevice()
    {
        // Calls getDeviceModel again for each comparison. The same models appear in the list that
        // BaseEffectPreviewFragment.onPrepareCapture checks, which also includes M040.
        return "U707T".equals(DeviceUtil.getDeviceModel()) ||
                "MI 1S".equals(DeviceUtil.getDeviceModel()) ||
                "HTC Sensation XE with Beats Audio Z715e".equals(DeviceUtil.getDeviceModel()) ||
                "HUAWEI C8813Q".equals(DeviceUtil.getDeviceModel()) ||
                "GT-I8558".equals(DeviceUtil.getDeviceModel());
    }

    public static boolean isMeituDevice()
    {
        return "Meitu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isNotBlockedDevice()
    {
        String mModel = DeviceUtil.getDeviceModel();
        // This is a negated list: the result is true unless the model is one of the four named.
        return !(
                "SM-N9009".equals(mModel) ||
                "MI 3".equals(mModel) ||
                "Nexus 5".equals(mModel) ||
                "R827T".equals(mModel)
        );
    }

    public static boolean hasMultipleCameras()
    {
        // Stays false when the count query throws, so a failure reads the same as having one
        // camera or none.
        boolean has = false;
        try
        {
            if (Camera.getNumberOfCameras() > 1)
                has = true;
        } catch (Exception e)
        {
            Debug.logException(e);
        }
        return has;
    }

    // only a single camera is checked for facing the front; any other count counts as true
    public static boolean hasFrontCamera()
    {
        boolean has = true;
        try
        {
            if (Camera.getNumberOfCameras() == 1)
            {
                Camera.CameraInfo cameraInfo[] = new Camera.CameraInfo[1];
                cameraInfo[0] = new Camera.CameraInfo();
                // With a count of 1, camera 0 is the only camera, and its facing alone decides the
                // result.
                Camera.getCameraInfo(0, cameraInfo[0]);
                if (cameraInfo[0].facing != Camera.CameraInfo.CAMERA_FACING_FRONT)
                    has = false;
            }
        } catch (Exception e)
        {
            Debug.logException(e);
            // A failed query reports no front camera, which differs from the true default used for
            // other camera counts.
            has = false;
        }
        return has;
    }
}
