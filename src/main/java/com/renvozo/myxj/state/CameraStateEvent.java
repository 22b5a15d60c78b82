package com.renvozo.myxj.state;

/**
 * Posted by the save-and-share screen for the camera screen.
 */
public class CameraStateEvent {
}
