/*
 * Receives notice when a touch focus run starts and when it is cancelled.
 */
package com.renvozo.camera.focus;

public interface FocusCallback {
	public abstract void onFocusStart();

	public abstract void onFocusCancel();
}
