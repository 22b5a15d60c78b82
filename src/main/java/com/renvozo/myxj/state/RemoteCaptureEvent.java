package com.renvozo.myxj.state;

/**
 * A remote-control shutter release arrived while the camera screen was paused; the beauty screen saves.
 */
public class RemoteCaptureEvent {
}
