/*
 * A mutable holder for one int, kept in a public field that starts at zero.
 */
package com.renvozo.camera.data;

public class IntValue {
	public int value = 0;
}
