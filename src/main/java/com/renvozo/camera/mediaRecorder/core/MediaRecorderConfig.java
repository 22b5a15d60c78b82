/*
 * Adds to CameraConfig one global flag that switches the audio permission checks on or off.
 */
package com.renvozo.camera.mediaRecorder.core;

import com.renvozo.camera.model.CameraConfig;

public final class MediaRecorderConfig extends CameraConfig {
    public static boolean checkAudioPermission = true;
}
