/*
 * Holds two public, mutable ints that the constructor sets and callers may change later.
 */
package com.renvozo.camera.data;

public class PairInt {
	public int first;
	public int second;

	public PairInt(int first, int second) {
		this.first = first;
		this.second = second;
	}
}
