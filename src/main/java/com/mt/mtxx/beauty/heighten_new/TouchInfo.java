/*
 * Plain mutable holder; getTouchInfo fills a new one for each event.
 */
package com.mt.mtxx.beauty.heighten_new;

/**
 * What TouchEditHelper read from one touch event: the first pointer's position and the number of
 * pointers it counts.
 */
public class TouchInfo {
	public float x;
	public float y;
	public int pointerCount;
}
