/*
 * Process-wide singleton that owns the Camera, its id and facing, and a Parameters cache. attach,
 * called from CameraHolder.open, fills them and reads the parameters. Edits to the cache reach the
 * driver only through applyParameters, which goes through CameraOperator, so several edits can be
 * sent at once. Every edit checks for a null cache and does nothing before attach or after
 * resetCameraState. Calls such as autoFocus and takePicture go straight to the camera while one is
 * held.
 */
package com.renvozo.camera;

import android.hardware.Camera;

import com.renvozo.camera.orientation.CameraUtil;
import com.renvozo.camera.orientation.DeviceUtils;

import java.util.List;

/**
 * Holds the open camera and a cached copy of its parameters. Setters change the cached copy;
 * applyParameters pushes it to the camera. CameraHolder opens and closes the camera.
 */
public class CameraManager {
    private static CameraManager instance;

    /**
     * Package-private so CameraHolder and CameraOperator can reach it; null while no camera is
     * held.
     */
    Camera camera;
    Camera.Parameters cameraParameters;
    /**
     * -1 until the first attach; setRotation does nothing while it is negative.
     */
    int cameraId = -1;
    /**
     * Created once with the manager and never replaced, so CameraHolder.open returns the same
     * operator every time.
     */
    final CameraOperator operator = new CameraOperator(this);
    private boolean frontCamera;
    /**
     * True from attach until resetCameraState; isCameraReady also needs a non-null camera.
     */
    private boolean ready;

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * Called by CameraHolder once the camera is open; the facing stays known after it is closed.
     */
    void attach(Camera camera, int cameraId, boolean frontCamera) {
        this.camera = camera;
        this.cameraId = cameraId;
        this.frontCamera = frontCamera;
        // Read after camera is stored, because readParameters returns null without it.
        cameraParameters = readParameters();
        ready = true;
    }

    public boolean isCameraReady() {
        return camera != null && ready;
    }

    /**
     * A fresh copy from the camera, or null without a camera or when the driver throws.
     */
    Camera.Parameters readParameters() {
        if (camera == null) {
            return null;
        }
        try {
            // getParameters returns a new Parameters object on each call, so the cache stays a
            // separate copy until it is applied.
            return camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only drops the reference; resetCameraState clears the cache and the ready flag separately.
     */
    void clearCameraReference() {
        camera = null;
    }

    void resetCameraState() {
        cameraParameters = null;
        ready = false;
    }

    public void initParameters() {
        cameraParameters = readParameters();
    }

    public void applyParameters() {
        operator.reapplyParameters();
    }

    /**
     * Rereads the cache from the camera, so it holds what the driver accepted.
     */
    public void refreshSettings() {
        cameraParameters = readParameters();
    }

    /**
     * Pushes the cached parameters changed by the recorder (preview fps range) to the camera.
     */
    public void prepare() {
        applyParameters();
    }

    public void release() {
        // Goes through CameraHolder so that its lock covers the close.
        CameraHolder.getInstance().close();
    }

    public void stopPreview() {
        operator.stopPreview();
    }

    /**
     * Throws what the driver throws, for example when the preview is not running.
     */
    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null) {
            // The result arrives later through the callback, for example AutoFocusCallback;
            // nothing here waits for it.
            camera.autoFocus(callback);
        }
    }

    public void cancelAutoFocus() {
        operator.cancelAutoFocus();
    }

    /**
     * Without a shutter callback the camera plays no shutter sound.
     */
    public void takePicture(Camera.PictureCallback callback, boolean playSound) {
        if (camera != null) {
            // The two nulls skip the raw and postview stages, so only the JPEG callback gets data.
            camera.takePicture(playSound ? new ShutterNotifier(operator) : null, null, callback);
        }
    }

    public void setErrorCallback(Camera.ErrorCallback callback) {
        if (camera != null) {
            camera.setErrorCallback(callback);
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    /**
     * Takes effect at once.
     */
    public void setFlashMode(String mode) {
        // The task runs at once on the caller's thread; it is not posted.
        new FlashModeTask(operator, mode).run();
    }

    /**
     * Takes effect at once: the next zoom query rereads the parameters and would drop the edit.
     */
    public void setFocusMode(String mode) {
        if (cameraParameters != null && mode != null) {
            // Example: setFocusMode(FOCUS_MODE_AUTO) edits the cache and applies it at once, while
            // setFocusAreas below only edits the cache and waits for a later applyParameters.
            cameraParameters.setFocusMode(mode);
            applyParameters();
        }
    }

    public void setFocusAreas(List<Camera.Area> areas) {
        // getMaxNumFocusAreas is 0 when the camera takes no focus areas; the list is then dropped
        // without an error.
        if (cameraParameters != null && cameraParameters.getMaxNumFocusAreas() > 0) {
            cameraParameters.setFocusAreas(areas);
        }
    }

    public void setMeteringAreas(List<Camera.Area> areas) {
        if (cameraParameters != null && cameraParameters.getMaxNumMeteringAreas() > 0) {
            cameraParameters.setMeteringAreas(areas);
        }
    }

    /**
     * Sets the JPEG rotation for the device orientation and pushes it, so the next picture has it.
     */
    public void setRotation(int orientation) {
        if (cameraParameters != null && cameraId >= 0) {
            // CameraUtil computes the rotation from the camera id as well, so it needs an attached
            // camera.
            CameraUtil.setParametersRotation(cameraParameters, cameraId, orientation);
            applyParameters();
        }
    }

    public void setZoom(int zoom) {
        // The operator changes the zoom level, and applyParameters then pushes the cache.
        operator.setZoom(zoom);
        applyParameters();
    }

    public int getMaxZoom() {
        // 0 also stands for no zoom, so callers can size a zoom range without checking support
        // first.
        return isZoomSupported() ? cameraParameters.getMaxZoom() : 0;
    }

    public boolean isZoomSupported() {
        return cameraParameters != null && cameraParameters.isZoomSupported();
    }

    /**
     * Zoom is left off on the models DeviceUtils excludes for this preview kind.
     */
    public boolean isZoomAvailable(boolean glPreview) {
        return isZoomSupported() && !DeviceUtils.isExcludedDevice(glPreview);
    }

    public boolean isFocusSupported() {
        if (cameraParameters == null) {
            return false;
        }
        List<String> modes = cameraParameters.getSupportedFocusModes();
        // Only FOCUS_MODE_AUTO counts; a camera that offers only continuous or fixed focus reports
        // false.
        return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public boolean isFlashSupported() {
        return operator.isFlashSupported();
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * Same value as isFrontCamera, getCameraOrientation and getCameraConfig; all read the facing
     * recorded by attach.
     */
    public boolean isFrontFacing() {
        return frontCamera;
    }

    /**
     * The size set on the cached parameters, or null without them.
     */
    public Camera.Size getPreviewSize() {
        // Read from the cache, not the driver, so it also shows an edit that has not been applied
        // yet.
        return cameraParameters != null ? cameraParameters.getPreviewSize() : null;
    }

    /**
     * The open camera (the name is kept from the callers).
     */
    public Camera getCameraFacing() {
        return camera;
    }

    /**
     * Whether the preview is flipped horizontally: the front camera is shown mirrored.
     */
    public boolean getCameraOrientation() {
        return frontCamera;
    }

    /**
     * Whether the front camera is open (the name is kept from the callers).
     */
    public boolean getCameraConfig() {
        return frontCamera;
    }

    /**
     * The cached parameters (the name is kept from the callers).
     */
    public Camera.Parameters getCameraContext() {
        return cameraParameters;
    }
}
