/*
 * Writes a flash mode into the operator's cached parameters and pushes them to the camera; it does
 * nothing when no parameters are cached.
 */
package com.renvozo.camera;

final class FlashModeTask implements Runnable {
	final CameraOperator operator;
	final String mode;

	FlashModeTask(final CameraOperator camerahost, final String flashmode) {
		operator = camerahost;
		mode = flashmode;
	}

	@Override
	public final void run() {
		if (operator.cameraHolder.cameraParameters != null) {
			operator.cameraHolder.cameraParameters.setFlashMode(mode);
			operator.setParameters(operator.cameraHolder.cameraParameters);
		}
	}
}
