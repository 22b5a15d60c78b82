/*
 * Carries MaterialCopier's result to subscribers as an immutable flag, true when copying
 * succeeded.
 */
package com.renvozo.myxj.event;

/**
 * Posted when MaterialCopier has finished copying the makeup materials, with its result.
 */
public class MaterialCopiedEvent {

	public final boolean success;

	public MaterialCopiedEvent(boolean success) {
		this.success = success;
	}
}
