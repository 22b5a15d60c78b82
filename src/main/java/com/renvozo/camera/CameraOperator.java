/*
 * Wraps a CameraManager's open camera and its cached Camera.Parameters. Each call checks for null,
 * then either forwards to the camera or edits the cached parameters, and most catch and print
 * exceptions instead of throwing. The size setters only change the cached object; the camera sees
 * those changes when reapplyParameters or setParameters pushes them. The zoom and zoom-support
 * methods first replace the cache with whatever readParameters returns.
 */
package com.renvozo.camera;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.renvozo.library.util.device.DeviceUtil;

// CameraOperator provides many functions for setting and getting the camera's
// parameters safely.
public final class CameraOperator {
	/**
	 * Shared with FlashModeTask, which edits cameraHolder.cameraParameters directly and then
	 * pushes it through setParameters.
	 */
	final CameraManager cameraHolder;

	public CameraOperator(final CameraManager cameraManager) {
		this.cameraHolder = cameraManager;
	}

	public final void cancelAutoFocus() {
		if (cameraHolder.camera != null && cameraHolder.isCameraReady()) {
			try {
				// On models whose name starts with GT-I826 no cancel is sent to the camera; on
				// other models it is sent only when the manager reports the camera ready.
				if (DeviceUtil.getDeviceModel().startsWith("GT-I826")) {

				} else {
					cameraHolder.camera.cancelAutoFocus();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void setDisplayOrientation(int degrees) {
		try {
			if (cameraHolder.camera != null) {
				cameraHolder.camera.setDisplayOrientation(degrees);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setPictureSize(final int width, final int height) {
		try {
			if (cameraHolder.cameraParameters != null) {
				cameraHolder.cameraParameters.setPictureSize(width, height);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setParameters(Camera.Parameters params) {
		try {
			if (cameraHolder.camera != null && params != null) {
				cameraHolder.camera.setParameters(params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setPreviewDisplay(final SurfaceHolder surfaceHolder) {
		try {
			if (cameraHolder.camera != null) {
				cameraHolder.camera.setPreviewDisplay(surfaceHolder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(11)
	public final void setPreviewTexture(Object surfaceTexture) {
		try {
			if (cameraHolder.camera != null) {
				// The argument is cast here, so anything other than a SurfaceTexture throws
				// ClassCastException, which is caught and printed.
				cameraHolder.camera.setPreviewTexture((SurfaceTexture) surfaceTexture);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void startPreview() {
		// Unlike the other camera calls here, this one has no catch, so an exception from
		// startPreview reaches the caller.
		if (cameraHolder.camera != null) {
			cameraHolder.camera.startPreview();
		}
	}

	public final void setZoom(int zoom) {
		try {
			// Only the refreshed cache gets the new zoom; the camera sees it after
			// reapplyParameters.
			cameraHolder.cameraParameters = cameraHolder.readParameters();
			if (cameraHolder.cameraParameters != null) {
				cameraHolder.cameraParameters.setZoom(zoom);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setPreviewSize(int width, int height) {
		try {
			if (cameraHolder.cameraParameters != null) {
				// The preview format is set to NV21 together with the size.
				cameraHolder.cameraParameters.setPreviewFormat(ImageFormat.NV21);
				cameraHolder.cameraParameters.setPreviewSize(width, height);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void stopPreview() {
		try {
			if (cameraHolder.camera != null) {
				cameraHolder.camera.stopPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean isZoomSupported() {
		cameraHolder.cameraParameters = cameraHolder.readParameters();
		return cameraHolder.cameraParameters == null ? false : cameraHolder.cameraParameters.isZoomSupported();
	}

	public final int getZoom() {
		cameraHolder.cameraParameters = cameraHolder.readParameters();
		// Returns 0 when readParameters gives no parameters.
		return cameraHolder.cameraParameters == null ? 0 : cameraHolder.cameraParameters.getZoom();
	}

	public final void reapplyParameters() {
		setParameters(cameraHolder.cameraParameters);
	}

	public final Camera.Parameters getParameters() {
		return cameraHolder.cameraParameters;
	}

	public final boolean isFlashSupported() {
		try {
			// Flash counts as supported only when FLASH_MODE_ON is listed; a null list or any
			// exception gives false, and the cache is left untouched.
			if (cameraHolder.camera != null && cameraHolder.readParameters().getSupportedFlashModes() != null) {
				return cameraHolder.readParameters().getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public final void release() {
		if (cameraHolder.camera != null) {
			cameraHolder.camera.release();
		}
		// The holder's reference and state are cleared even when no camera was open.
		cameraHolder.clearCameraReference();
		cameraHolder.resetCameraState();
	}
}
