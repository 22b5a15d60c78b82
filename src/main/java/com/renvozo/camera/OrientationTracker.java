/*
 * Snaps raw orientation readings, adds a fixed offset and posts the sum as an IntValue on the
 * default EventBus only when the sum changes.
 */
package com.renvozo.camera;

import android.content.Context;
import android.view.OrientationEventListener;

import com.renvozo.camera.data.IntValue;
import com.renvozo.camera.orientation.CameraUtil;

import de.greenrobot.event.EventBus;

public final class OrientationTracker extends OrientationEventListener {
	private int orientation = -1;
	/**
	 * Starts at 0, so a first sum of 0 posts nothing.
	 */
	private int lastOrientation = 0;
	private int offset;

	public OrientationTracker(final Context context, final int orientationoffset) {
		super(context);
		offset = orientationoffset;
	}

	public final int getOrientation() {
		if (orientation == -1) {
			orientation = 0;
		}
		return orientation;
	}

	@Override
	public final void onOrientationChanged(final int deviceOrientation) {
		// -1 is the listener's unknown-orientation value and is skipped.
		if (deviceOrientation == -1) return;
		orientation = CameraUtil.snapRotation(deviceOrientation, orientation);
		// The sum is not wrapped: 270 plus an offset of 90 posts 360.
		int newOrientation = orientation + offset;
		if (lastOrientation != newOrientation) {
			lastOrientation = newOrientation;
			final IntValue event = new IntValue();
			event.value = lastOrientation;
			EventBus.getDefault().post(event);
		}
	}
}
