package com.renvozo.myxj.state;

/**
 * Immutable wrapper around one flag set at construction.
 */
public class BoolState{
	private boolean enabled=false;
	public BoolState(boolean enabled){
		this.enabled=enabled;
	}
	/**
	 * Returns the enabled.
	 * @return the enabled.
	 */
	public boolean getEnabled() {
		return enabled;
	}
}
