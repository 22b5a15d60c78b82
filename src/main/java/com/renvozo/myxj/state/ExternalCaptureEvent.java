package com.renvozo.myxj.state;

/**
 * Posted when the camera is opened by the remote control or an outside app to take a picture.
 */
public class ExternalCaptureEvent {
}
