/*
 * Holds one float, set by the constructor and read through getValue; it has no setter.
 */
package com.renvozo.camera.data;

public class FloatValue {
	private float value = 0f;

	public FloatValue(float value) {
		this.value = value;
	}

	public float getValue() {
		return this.value;
	}
}
