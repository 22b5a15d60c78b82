/*
 * Declares two constants, AUTO and MANUAL, for choosing an operating mode.
 */
package com.mt.mtxx.beauty;

public enum OperateMode {
	AUTO,
	MANUAL
}
