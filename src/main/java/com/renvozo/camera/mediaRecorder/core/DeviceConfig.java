/*
 * Per-device recording settings whose defaults DeviceConfigFactory overrides: zero offsets,
 * rotationA 270, rotationB 90, audio allowed, and restart and forced software encoding off.
 */
package com.renvozo.camera.mediaRecorder.core;

import com.renvozo.camera.model.CameraPrefs;

public final class DeviceConfig {
    public int offsetX = 0;
    public int offsetY = 0;
    public int rotationA = 270;
    public int rotationB = 90;
    public boolean useSoftwareAudio;
    public boolean needsRestart;
    public boolean forceSoftwareEncode;
    public boolean allowAudio;
    public String modelName;

    public DeviceConfig() {
        useSoftwareAudio = CameraPrefs.isAutoVideoMirror();
        needsRestart = false;
        forceSoftwareEncode = false;
        allowAudio = true;
    }

}
