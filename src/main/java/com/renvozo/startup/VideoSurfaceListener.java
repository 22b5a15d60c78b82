/*
 * Marker interface with no methods declared.
 */
package com.renvozo.startup;

public interface VideoSurfaceListener {
}
