package com.renvozo.myxj.state;

/**
 * Immutable pair of a count and a flag; field defaults are always replaced by the constructor.
 */
public class IntBoolState{
	private boolean enabled=false;
	private int count=1;
	public IntBoolState(int count,boolean enabled){
		this.enabled=enabled;
		this.count=count;
	}
	/**
	 * Returns the enabled.
	 * @return the enabled.
	 */
	public boolean getEnabled() {
		return enabled;
	}
	/**
	 * Returns the count.
	 * @return the count.
	 */
	public int getCount() {
		return count;
	}
}
