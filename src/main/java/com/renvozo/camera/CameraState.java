/*
 * States that the fragment and its posted tasks read and write through the model's getCameraState
 * and setCameraState.
 */
package com.renvozo.camera;

public enum CameraState
{
    CAMERA_STOPPED,
    IDLE,
    PREVIEW_STOPPED,
    FOCUSING,
    SNAPSHOT_IN_PROGRESS,
}
