/*
 * Per-model front and back preview and picture values, plus an effect-mode flag.
 */
package com.renvozo.camera.config;

public final class DeviceConfig {
	public String deviceModel;
	public int frontPreviewValue;
	public int frontPictureValue;
	public int backPreviewValue;
	public int backPictureValue;
	public boolean supportsEffectMode;
}
