/*
 * Lazily created singleton over CameraInfoHolder and CameraManager. It takes the camera count and
 * the first front and back ids from the cached infos. open and close work on CameraManager, which
 * holds the open Camera and its operator. Only one camera is open at a time, and both methods are
 * synchronized on this instance.
 */
package com.renvozo.camera;

import android.hardware.Camera;

/**
 * Counts the cameras, tells the front and back ids, and opens and closes the one camera in use.
 */
public class CameraHolder {
    private static CameraHolder instance;

    private final int numberOfCameras;
    private int frontCameraId = -1;
    private int backCameraId = -1;

    private CameraHolder() {
        Camera.CameraInfo[] infos = CameraInfoHolder.getInstance().getCameraInfos();
        numberOfCameras = infos.length;
        // Any facing other than front counts as back. Example: infos [back, front, front] give
        // backCameraId 0 and frontCameraId 1, and the second front camera is never chosen.
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (frontCameraId == -1) frontCameraId = i;
            } else if (backCameraId == -1) {
                backCameraId = i;
            }
        }
    }

    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    public int getNumberOfCameras() {
        return numberOfCameras;
    }

    /**
     * -1 when the device has no front camera.
     */
    public int getFrontCameraId() {
        return frontCameraId;
    }

    /**
     * -1 when the device has no back camera.
     */
    public int getBackCameraId() {
        return backCameraId;
    }

    /**
     * The open camera, or null when none is open.
     */
    public Camera getCamera() {
        return CameraManager.getInstance().camera;
    }

    /**
     * Opens the camera with this id, closing another one that is still open. Throws a
     * RuntimeException for an unknown id or when Camera.open can't have the camera.
     */
    public synchronized CameraOperator open(int cameraId) {
        CameraManager manager = CameraManager.getInstance();
        // Asking for another id closes the old camera first; asking again for the open id reuses
        // it without reopening.
        if (manager.camera != null && manager.cameraId != cameraId) {
            close();
        }
        if (manager.camera == null) {
            // An id outside 0..count-1 throws ArrayIndexOutOfBoundsException here, before
            // Camera.open is tried.
            Camera.CameraInfo info = CameraInfoHolder.getInstance().getCameraInfos()[cameraId];
            Camera camera = Camera.open(cameraId);
            // attach also reads the new camera's parameters into CameraManager's cache.
            manager.attach(camera, cameraId, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        return manager.operator;
    }

    /**
     * Releases the open camera; does nothing when none is open.
     */
    public synchronized void close() {
        // Closing goes through the operator that CameraManager holds.
        CameraManager.getInstance().operator.release();
    }
}
