/*
 * Lazily creates one shared CosmesisControl and initialises it once with the JNI of a
 * NativeEnvironment built when the class loads.
 */
package com.mt.mtxx.engine;

import com.mt.core.CosmesisControl;

public class CosmesisControlHolder {

	private static CosmesisControl control = null;
	public static NativeEnvironment nativeEnvironment;

	static {
		nativeEnvironment = new NativeEnvironment();
	}

	public static synchronized CosmesisControl getCosmesisControl() {
		if (control == null) {
			control = new CosmesisControl();
			control.init(nativeEnvironment.getJni());
		}
		return control;
	}

}
