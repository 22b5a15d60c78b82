/*
 * Queries Camera.getNumberOfCameras and getCameraInfo once, in the constructor of a lazily created
 * singleton, so later lookups never ask the camera service again. The array index is the camera id
 * that Camera.open takes.
 */
package com.renvozo.camera;

import android.hardware.Camera;

/**
 * Reads the CameraInfo of every camera once and keeps it, indexed by camera id.
 */
public class CameraInfoHolder {
    private static CameraInfoHolder instance;

    private final Camera.CameraInfo[] cameraInfos;
    private Camera.CameraInfo frontCameraInfo;
    private Camera.CameraInfo backCameraInfo;

    private CameraInfoHolder() {
        int count = Camera.getNumberOfCameras();
        cameraInfos = new Camera.CameraInfo[count];
        for (int i = 0; i < count; i++) {
            cameraInfos[i] = new Camera.CameraInfo();
            // getCameraInfo fills the object passed in, so each slot needs its own CameraInfo.
            Camera.getCameraInfo(i, cameraInfos[i]);
            // The first camera of each facing is the one used.
            if (cameraInfos[i].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (frontCameraInfo == null) frontCameraInfo = cameraInfos[i];
            } else if (backCameraInfo == null) {
                backCameraInfo = cameraInfos[i];
            }
        }
    }

    public static synchronized CameraInfoHolder getInstance() {
        if (instance == null) {
            instance = new CameraInfoHolder();
        }
        return instance;
    }

    public Camera.CameraInfo[] getCameraInfos() {
        // Returns the held array itself, so a write into it is seen by every other caller.
        return cameraInfos;
    }

    /**
     * Null when the device has no front camera.
     */
    public Camera.CameraInfo getFrontCameraInfo() {
        return frontCameraInfo;
    }

    /**
     * Null when the device has no back camera.
     */
    public Camera.CameraInfo getBackCameraInfo() {
        return backCameraInfo;
    }
}
