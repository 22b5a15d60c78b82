/*
 * Cuts a rect into consecutive strips, top to bottom when vertical and left to right otherwise.
 * Each sliceAt call closes the next strip at the given position.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.graphics.Rect;

import java.util.ArrayList;

public class RectSliceHelper {

	private static final String TAG = RectSliceHelper.class.getSimpleName();

	private ArrayList<Rect> slices;

	private int maxSliceCount;

	Rect entireRect;

	private boolean vertical = true;

	public RectSliceHelper(int maxSliceCount, final boolean vertical) {
		this.maxSliceCount = maxSliceCount;
		slices = new ArrayList<Rect>(maxSliceCount);
		this.vertical = vertical;
	}

	public Rect getSlice(int index) {
		// An index outside the list gives null instead of throwing.
		return index<slices.size()&&index>=0 ? slices.get(index) : null;
	}

	public void clear() {
		if (slices != null)
			slices.clear();
	}

	public void setEntireRect(Rect entireRect) {
		this.entireRect = entireRect;
		// Setting a new rect drops all earlier slices.
		slices.clear();
	}

	public void sliceAt(int p) throws InvalidSliceParameterException {
		if (entireRect == null) {
			throw new InvalidSliceParameterException(
					"Set entire rect before slice rect from it.",
					InvalidSliceParameterException.ERR_ENTIRE_RECT_NOT_SET);
		}
		int sliceCount = slices.size();
		if (sliceCount >= maxSliceCount) {
			throw new InvalidSliceParameterException(
					"Slice count has reached limit. Can not slice any more.",
					InvalidSliceParameterException.ERR_SLICE_REACH_LIMIT);
		}
		// Each strip starts where the last one ended, or at the rect's start edge for the first
		// strip. Passing the same position again gives an empty strip.
		int initialSlicePos = sliceCount == 0 ? (vertical?entireRect.top:entireRect.left)
				: vertical?slices.get(sliceCount - 1).bottom:slices.get(sliceCount - 1).right;
		if (p < initialSlicePos) {
			throw new InvalidSliceParameterException(
					"Slice position must not be smaller than last slice position.",
					InvalidSliceParameterException.ERR_SLICE_POS_SMALLER_THAN_LAST);
		}
		Rect sliceRect = new Rect();
		if (vertical)
			sliceRect.set(entireRect.left, initialSlicePos, entireRect.right, p);
		else
			sliceRect.set(initialSlicePos, entireRect.top, p, entireRect.bottom);
		slices.add(sliceRect);
		// Once only one slot is left, the rest of the rect up to its far edge is added
		// automatically. Example: with max 3 and a rect from top 0 to bottom 300, sliceAt(100)
		// gives 0-100, and sliceAt(200) gives 100-200 plus 200-300, which fills the helper.
		if (slices.size() == maxSliceCount - 1) {
			initialSlicePos = p;
			sliceRect = new Rect();
			if (vertical)
				sliceRect.set(entireRect.left, initialSlicePos, entireRect.right, entireRect.bottom);
			else
				sliceRect.set(p, entireRect.top, entireRect.right, entireRect.bottom);
			slices.add(sliceRect);
		}
	}

	public boolean isFull() {
		return slices.size() >= maxSliceCount;
	}

	/**
	 * The error type tells callers which precondition failed.
	 */
	public class InvalidSliceParameterException extends Exception {

		private int mErrorType;

		public final static int ERR_ENTIRE_RECT_NOT_SET = 1;

		public final static int ERR_SLICE_REACH_LIMIT = 2;

		public final static int ERR_SLICE_POS_SMALLER_THAN_LAST = 3;

		public int getErrorType() {
			return mErrorType;
		}

		public InvalidSliceParameterException(String message, int errorType) {
			super(message);
			this.mErrorType = errorType;
		}
	}
}
