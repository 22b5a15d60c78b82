/*
 * Empty class with only a no-argument constructor.
 */
package com.renvozo.myxj.state;

public class StateB {

	public StateB() {
	}

}
