package com.renvozo.myxj.state;

/**
 * Posted when a camera screen opens; an older camera screen finishes.
 */
public class CloseCameraEvent {
}
