/*
 * Posts a new CameraState event on the default EventBus each time the camera reports the shutter
 * moment.
 */
package com.renvozo.camera;

import android.hardware.Camera;

import com.renvozo.camera.data.CameraState;

import de.greenrobot.event.EventBus;

final class ShutterNotifier implements Camera.ShutterCallback {
	final CameraOperator owner;

	ShutterNotifier(final CameraOperator camerahost) {
		owner = camerahost;
	}

	@Override
	public final void onShutter() {
		EventBus.getDefault().post(new CameraState());
	}
}
