/*
 * Wraps a byte array that getData returns as is, without copying it.
 */
package com.renvozo.camera.data;

public class FrameData {
	private byte[] data;

	public byte[] getData() {
		return data;
	}
}
