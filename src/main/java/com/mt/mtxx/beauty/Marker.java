package com.mt.mtxx.beauty;

/**
 * Marker type of the spot-removal listener that SlimFaceView keeps; it has no calls.
 */
public interface Marker {
}
