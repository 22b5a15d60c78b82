/*
 * Gesture states for MagnifierTouchListener: no gesture, single-finger drawing, or two-finger
 * pinch zoom.
 */
package com.mt.mtxx.beauty;

enum TouchMode2 {
	/**
	 * 无操作(中间态)
	 */
	UNDEFINED,      
	/**
	 * 画笔
	 */  
	DRAW,          
	/**
	 * 两手指移动
	 */
	PINCHZOOM               
}
