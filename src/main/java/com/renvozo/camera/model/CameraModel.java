/*
 * Drives one camera device through open, preview and close, and tracks a CameraState so that calls
 * made out of order are ignored. The normal order is openCamera (CAMERA_STOPPED to
 * PREVIEW_STOPPED), then a preview texture or display, then startPreview (to IDLE), then
 * stopPreview and closeCamera. To pick sizes, it asks an optional SizeSelector first, then stored
 * preferences, then scans by ratio and area. It saves the result through CameraPrefs and posts the
 * preview aspect on the EventBus.
 */
package com.renvozo.camera.model;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.renvozo.camera.CameraApp;
import com.renvozo.camera.CameraHolder;
import com.renvozo.camera.CameraManager;
import com.renvozo.camera.CameraOperator;
import com.renvozo.camera.CameraState;
import com.renvozo.camera.PreviewSize;
import com.renvozo.camera.data.FloatValue;
import com.renvozo.camera.util.CameraSizeUtil;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class CameraModel {
    /**
     * Null until openCamera and again after closeCamera; every public method that uses it checks
     * for null first.
     */
    private CameraOperator cameraDevice;
    private CameraState cameraState = CameraState.CAMERA_STOPPED;
    private SizeSelector sizeSelector;

    /**
     * Runs only with an open device, which configureSizes needs because it calls the device
     * without its own null check.
     */
    private void reconfigureCamera() {
        if (this.cameraDevice != null) {
            configureSizes();
            CameraManager.getInstance().refreshSettings();
            CameraManager.getInstance().applyParameters();
        }
    }

    private void assignState(CameraState newState) {
        this.cameraState = newState;
    }

    // flags: 1 clears pending state, 2 re-applies the zoom, 4 re-selects picture and preview sizes
    private void resetByFlags(int flags) {
        if ((flags & 1) != 0) {
            clearPending();
        }
        if ((flags & 2) != 0) {
            updateParameters();
        }
        if ((flags & 4) != 0) {
            reconfigureCamera();
        }
        // Runs whatever the flags are, so even flags of 0 push the device's parameters again.
        if (this.cameraDevice != null) {
            this.cameraDevice.reapplyParameters();
        }
    }

    private void clearPending() {
    }

    private void updateParameters() {
        if (this.cameraDevice != null && this.cameraDevice.isZoomSupported()) {
            // Setting the zoom to its current value re-applies it without changing it.
            this.cameraDevice.setZoom(this.cameraDevice.getZoom());
        }
    }

    /**
     * The picture size is chosen first because the fallback preview choice below targets the
     * picture's aspect ratio.
     */
    private void configureSizes() {
        PreviewSize bestPicture = null;
        if (this.sizeSelector != null) {
            bestPicture = this.sizeSelector.selectPictureSize(CameraSizeUtil.getPictureSizes());
        }
        if (bestPicture == null) {
            // Reached only when no selector is set or it returned null; a stored size then wins
            // over a fresh scan.
            PreviewSize previouslyChoosed = CameraPrefs.getOptimalPictureSize(CameraManager.getInstance().isFrontCamera());
            if (previouslyChoosed != null) {
                bestPicture = previouslyChoosed;
            } else {
                // Take the first size matching the screen ratio with a large enough area, else the first size
                ArrayList<PreviewSize> pictureSizes = CameraSizeUtil.getPictureSizes();
                if (pictureSizes != null && pictureSizes.size() != 0) {
                    int size = pictureSizes.size();
                    pictureSizes.get(0);
                    // maxArea is the largest area seen up to and including the current candidate,
                    // so the result depends on list order.
                    int maxArea = 0;
                    int index = 0;
                    while (true) {
                        if (index >= size) {
                            // No candidate matched; -1 makes the code below fall back to the first
                            // size.
                            index = -1;
                            break;
                        }
                        PreviewSize candidate = pictureSizes.get(index);
                        float ratio = (float) candidate.width / candidate.height;
                        int area = candidate.width * candidate.height;
                        if (maxArea < area) {
                            maxArea = area;
                        }
                        Debug.log("Camera_PictureSizeUtil",
                                "picture size w = " + candidate.width + " h = " + candidate.height + " rate = " + (float) candidate.width / candidate.height);
                        if (CameraManager.getInstance().isFrontCamera()) {
                            if ("GT-I9192".equals(Build.MODEL)) {
                                // On one front-camera model, the first size within 0.05 of
                                // 1.333334 (4:3) is taken.
                                if (Math.abs(ratio - 1.333334) < 0.05) {
                                    break;
                                }
                            } else if (CameraSizeUtil.isSameRatio((float) candidate.width / candidate.height,
                                    (float) DeviceUtil.getScreenHeight(CameraApp.getApplication())
                                    / DeviceUtil.getScreenWidth(CameraApp.getApplication())) && Math.abs(area) >= 800000
                                    && Math.abs(maxArea - area) <= 2000000) {
                                break;
                            }
                        } else if ("Lenovo A788t".equals(Build.MODEL)) {
                            // The same 4:3 rule applies to one rear-camera model.
                            if (Math.abs(ratio - 1.333334) < 0.05) {
                                break;
                            }
                        } else if (CameraSizeUtil.isSameRatio((float) candidate.width / candidate.height,
                                (float) DeviceUtil.getScreenHeight(CameraApp.getApplication()) / DeviceUtil.getScreenWidth(CameraApp.getApplication()))
                                && Math.abs(area) >= 2500000) {
                            break;
                        }
                        index++;
                    }
                    if (index != -1) {
                        bestPicture = pictureSizes.get(index);
                    } else {
                        bestPicture = pictureSizes.get(0);
                    }
                } else {
                    bestPicture = null;
                }
            }
        }
        // Stored even when the selector chose it, so later calls without a selector reuse this
        // size through getOptimalPictureSize.
        CameraPrefs.saveOptimalPictureSize(CameraManager.getInstance().isFrontCamera(), bestPicture);
        Debug.log("Camera_CameraModel", "picture size w = " + bestPicture.width + " h = " + bestPicture.height);
        this.cameraDevice.setPictureSize(bestPicture.width, bestPicture.height);
        // Parameters are applied once after the picture size and again after the preview size.
        CameraManager.getInstance().applyParameters();
        PreviewSize bestPreview = null;
        if (this.sizeSelector != null) {
            bestPreview = this.sizeSelector.selectPreviewSize(CameraSizeUtil.getPreviewSizes(), bestPicture);
        }
        if (bestPreview == null) {
            // The target ratio is the picture's width over height; for example, 4000x3000 gives
            // 1.333.
            bestPreview = CameraSizeUtil.getOptimalPreviewSize(CameraSizeUtil.getPreviewSizes(), (double) bestPicture.width / bestPicture.height);
        }
        CameraPrefs.saveOptimalPreviewSize(CameraManager.getInstance().isFrontCamera(), bestPreview);
        Debug.log("Camera_CameraModel", "previewSize size w = " + bestPreview.width + " h = " + bestPreview.height);
        this.cameraDevice.setPreviewSize(bestPreview.width, bestPreview.height);
        CameraManager.getInstance().applyParameters();
        // Posts preview height over width as a float, for example 0.5625 for 1280x720.
        EventBus.getDefault().post(new FloatValue((float) bestPreview.height / bestPreview.width));
    }

    public void openCamera(int id) {
        Debug.log("Camera_CameraModel", "openCamera mCameraState = " + this.cameraState);
        // Opening is allowed only from CAMERA_STOPPED, so a second open without closeCamera is
        // ignored.
        if (this.cameraState == CameraState.CAMERA_STOPPED) {
            this.cameraDevice = CameraHolder.getInstance().open(id);
            assignState(CameraState.PREVIEW_STOPPED);
        }
    }

    public void setPreviewTexture(SurfaceTexture surface) {
        if (this.cameraDevice != null && surface != null) {
            this.cameraDevice.setPreviewTexture(surface);
        }
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        if (this.cameraDevice != null && holder != null) {
            this.cameraDevice.setPreviewDisplay(holder);
        }
    }

    /**
     * Sets the state with no checks and no device call, bypassing the transitions the other
     * methods enforce.
     */
    public void setCameraState(CameraState state) {
        this.cameraState = state;
    }

    public void setSizeSelector(SizeSelector selector) {
        this.sizeSelector = selector;
    }

    public boolean isCameraReady() {
        Debug.log("Camera_CameraModel", "isCameraReady mCameraDevice = " + this.cameraDevice);
        // True whenever a device is held, whatever the preview state.
        return this.cameraDevice != null;
    }

    public void setRotation(int rotation) {
        if (this.cameraDevice != null) {
            this.cameraDevice.setDisplayOrientation(rotation);
        }
    }

    public boolean isIdle() {
        return this.cameraState == CameraState.IDLE;
    }

    public CameraState getCameraState() {
        return this.cameraState;
    }

    public void closeCamera() {
        Debug.log("Camera_CameraModel", "closeCamera mCameraState = " + this.cameraState);
        // The state resets to CAMERA_STOPPED even when no device was held.
        if (this.cameraState != CameraState.CAMERA_STOPPED) {
            if (this.cameraDevice != null) {
                CameraHolder.getInstance().close();
                this.cameraDevice = null;
            }
            assignState(CameraState.CAMERA_STOPPED);
        }
    }

    public void startPreview() {
        Debug.log("Camera_CameraModel", "startPreview mCameraState = " + this.cameraState);
        // Starts only from PREVIEW_STOPPED with a device; IDLE then means the preview is running.
        if (this.cameraDevice != null && this.cameraState == CameraState.PREVIEW_STOPPED) {
            this.cameraDevice.startPreview();
            assignState(CameraState.IDLE);
        }
    }

    public void stopPreview() {
        Debug.log("Camera_CameraModel", "stopPreview mCameraState = " + this.cameraState);
        // Acts from any state other than the two stopped ones; the state becomes PREVIEW_STOPPED
        // even with no device.
        if (this.cameraState != CameraState.PREVIEW_STOPPED && this.cameraState != CameraState.CAMERA_STOPPED) {
            if (this.cameraDevice != null) {
                this.cameraDevice.stopPreview();
            }
            assignState(CameraState.PREVIEW_STOPPED);
        }
    }

    /**
     * Unlike startPreview, this ignores the current state and only needs a device.
     */
    public void restartPreview() {
        if (this.cameraDevice != null) {
            this.cameraDevice.startPreview();
            assignState(CameraState.IDLE);
        }
    }

    public Camera.Parameters getParameters() {
        return this.cameraDevice == null ? null : this.cameraDevice.getParameters();
    }

    public void refreshAll() {
        try {
            // -1 sets every bit, so all three steps run. Exceptions are printed and swallowed, so
            // callers never see them.
            resetByFlags(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
