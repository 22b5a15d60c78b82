/*
 * Gesture states for BrushTouchHandler: no gesture, one-finger drawing, two-finger pinch zoom.
 */
package com.mt.mtxx.beauty;

enum TouchMode3 {
	UNDEFINED,
	DRAW,
	PINCHZOOM;
}
