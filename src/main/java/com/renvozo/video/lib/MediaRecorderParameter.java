/*
 * Mutable frame settings defaulting to 640x480, format 2 and 24 fps.
 */
package com.renvozo.video.lib;

public class MediaRecorderParameter {
    public int FrameWidth = 640;
    public int FrameHeight = 480;
    public int FrameFormat = 2;
    public int device_fps = 24;

    public MediaRecorderParameter() {
    }
}
