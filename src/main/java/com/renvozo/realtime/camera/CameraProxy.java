/*
 * Camera preview contract: attach a SurfaceTexture, start the preview and report its size.
 */
package com.renvozo.realtime.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

public interface CameraProxy {
	void setPreviewTexture(SurfaceTexture texture);

	void startPreview();

	Camera.Size getPreviewSize();
}
