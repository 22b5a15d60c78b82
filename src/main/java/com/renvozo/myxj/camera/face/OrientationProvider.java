/*
 * Supplies an orientation value; the detection loop adds 90 to it and wraps at 360.
 */
package com.renvozo.myxj.camera.face;

public interface OrientationProvider {
	int getOrientation();
}
