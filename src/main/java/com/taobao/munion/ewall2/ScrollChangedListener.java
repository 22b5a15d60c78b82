/*
 * Callback that receives a web view's new x and y scroll position.
 */
package com.taobao.munion.ewall2;

public abstract interface ScrollChangedListener {
	public abstract void onScrollChanged(int x, int y);
}
