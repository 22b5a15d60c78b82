/*
 * Plain holder of a label, type, string values and timestamp.
 */
package com.renvozo.camera;

final class CameraParams {
	String label;
	int type;
	String[] values;
	long timestamp;

	private CameraParams() {
	}

	CameraParams(byte unused) {
		this();
	}
}
