/*
 * Extends BaseFlagConfig with one extra boolean flag, which is set from the fourth constructor
 * argument.
 */
package com.renvozo.realtime.util;

import com.renvozo.realtime.render.BaseFlagConfig;

public class ExtendedFlagConfig extends BaseFlagConfig {
	private boolean FF = false;
	public ExtendedFlagConfig(boolean preview, boolean redirect_camera2, boolean preview_camera2, boolean flag) {
		// The first three arguments go unchanged to the BaseFlagConfig constructor.
		super(preview, redirect_camera2, preview_camera2);
		FF = flag;
	}
}
