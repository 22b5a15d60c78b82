/*
 * Stores one boolean flag. It defaults to true, but the constructor always overwrites it.
 */
package com.renvozo.myxj.state;

public class DefaultTrueState {

	private boolean flag = true;

	public DefaultTrueState(boolean flag) {
		this.flag = flag;
	}

}
