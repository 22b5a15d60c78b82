/*
 * An immutable pair of ints, action type and phase, with no check on their ranges.
 */
package com.taobao.munion.tracking.model;

/**
 * A step of a user action: its type and the phase of that action (ActionTracker times type 1
 * phase 1 to type 3 phase 4).
 */
public class ActionEvent {

	final int type;
	final int phase;

	public ActionEvent(int type, int phase) {
		this.type = type;
		this.phase = phase;
	}
}
