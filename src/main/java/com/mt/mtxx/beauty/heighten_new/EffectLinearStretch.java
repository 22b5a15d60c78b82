/*
 * Stretches one chosen band of an image along one axis, by cutting the image at two positions into
 * slices, each with its own scaler. stretch turns a ratio into added pixels, clamps them to the
 * height limit when one is set, and asks the preview to redraw. draw then stacks the slices on
 * screen, centred on the old position. saveStretched renders the same stack into a new, larger
 * bitmap, records where the stretched band lies as fractions and makes the new bitmap current. A
 * listener hears about clamped ratios, the slice rects after a reapply, and onStretchStart.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.renvozo.library.util.bitmap.BitmapUtil;

import java.util.ArrayList;

public class EffectLinearStretch extends EffectBase {
	private static final String TAG = EffectLinearStretch.class.getSimpleName();
	/**
	 * 2 means vertical, so height is stretched; any other value is handled as horizontal.
	 */
	private int direction = 2;
	/**
	 * Holds the single index passed to the constructor; that slice's scaler gets scale 1 and every
	 * other slice gets 0.
	 */
	private ArrayList<Integer> selectedSlices;
	private int sliceCount;
	/**
	 * True from stretch until a save or reset; while true, draw paints the slices itself instead
	 * of calling the base drawing.
	 */
	private boolean stretched = false;
	private boolean saved = false;
	private ArrayList<RectScaler> stretchSegments;
	private RectSliceHelper sliceHelper;
	private StretchListener stretchListener;
	/**
	 * Set by reapplyStretch so the next draw sends each slice's on-screen rect to onStretchEnd,
	 * then cleared.
	 */
	private boolean redrawPending = false;
	/**
	 * startRatio, endRatio and scaleRatio are set only by a save that passes its checks: the
	 * band's start and end as fractions of the slice area, and its stretched length over its
	 * source length.
	 */
	private float startRatio = 0;
	private float endRatio = 0;
	private float scaleRatio = 0;
	private float stretchRatio = 0;
	/**
	 * Pixels added along the stretch axis; drawing starts half of this before the image offset, so
	 * the growth is split evenly on both sides.
	 */
	private int stretchLength = 0;
	private int heightLimit = -1;
	private int widthLimit = -1;
	private int bottomLimit = -1;
	private int rightLimit = -1;
	private int lastBottom = -1;
	private int lastRight = -1;
	private boolean overLimit = false;
	/**
	 * overLimit marks that the last stretch was clamped. limitReached is set by the first reapply
	 * made while clamped and blocks further reapplies until a stretch comes back under the limit.
	 */
	private boolean limitReached = false;

	public EffectLinearStretch(CompoundEffectPreview preview, int direction,
			int sliceCount, int selectedSlice) {
		super(preview);
		this.sliceCount = sliceCount;
		this.selectedSlices = new ArrayList<Integer>(1);
		this.selectedSlices.add(selectedSlice);
		this.direction = direction;
		// getHeight is 0 until the preview has been laid out; setHeightLimit can replace this
		// later.
		this.heightLimit = preview.getHeight();
		initSliceHelper();
		initSegments();
		reset();
	}

	private void drawVertical(Canvas canvas) {
		int left = (int) currentImage.getOffsetX();
		// Starting half the added length higher keeps the image centred: with 200 pixels added,
		// the first slice starts 100 above the offset.
		int top = (int) currentImage.getOffsetY() - stretchLength / 2;

		for (int index = 0; index < sliceCount; index++) {
			RectScaler curScaler = stretchSegments.get(index);
			Rect src = curScaler.getRect();
			Rect result = curScaler.extendRect(stretchRatio);
			// Slices are stacked, each starting where the one before it ended, with its height
			// taken from its scaler at the current ratio.
			int bottom = top + result.height();

			if (bottomLimit != -1 && bottom > bottomLimit) {
				bottom = bottomLimit;
			}

			Rect dst = new Rect(left, top, left
					+ result.width(), bottom);

			if (redrawPending && stretchListener != null) {
				stretchListener.onStretchEnd(this, dst, index);
			}

			if (canvas != null) {
				Log.d(TAG
						+ "(EffectLinearStretch.java)"
						+ "@" + "thread: " + Thread.currentThread().getId(),
						" ### drawVerticalStretchedImage ###, canvas = ["
								+ canvas + "] draw src: " + src.top + " b: "
								+ src.bottom + " dst t: " + dst.top + " b: "
								+ dst.bottom);
				canvas.drawBitmap(bitmap, src, dst, paint);
			} else {
				Log.d(TAG, "Canvas is null.");
			}

			top = dst.bottom;
		}

		// Bottom edge of the last slice, returned by getLastBottom.
		lastBottom = top;
	}

	private void drawHorizontal(Canvas canvas) {
		int top = (int) currentImage.getOffsetY();
		// Same scheme along x: slices go left to right, starting half the added width before the
		// offset.
		int left = (int) currentImage.getOffsetX() - stretchLength / 2;

		for (int i = 0; i < sliceCount; i++) {
			RectScaler curScaler = stretchSegments.get(i);
			Rect src = curScaler.getRect();
			Rect result = curScaler.extendRect(stretchRatio);
			int right = left + result.width();

			if (rightLimit != -1 && right > rightLimit) {
				right = rightLimit;
			}

			Rect dst = new Rect(left, top, right, top
					+ result.height());

			if (redrawPending && stretchListener != null) {
				stretchListener.onStretchEnd(this, dst, i);
			}

			if (canvas != null) {
				canvas.drawBitmap(bitmap, src, dst,
						paint);
			} else {
				Log.e(TAG, "Canvas is null.");
			}

			left = dst.right;
		}

		lastRight = left;
	}

	private void initSliceHelper() {
		this.sliceHelper = new RectSliceHelper(sliceCount, true);
	}

	private void initSegments() {
		stretchSegments = new ArrayList<RectScaler>(sliceCount);
		for (int index = 0; index < sliceCount; index++) {
			RectScaler scaler = new RectScaler(direction, selectedSlices
					.contains(index) ? 1.0f : 0.0f);
			stretchSegments.add(scaler);
		}
	}

	private boolean saveVertical() {
		int limit = bottomLimit - (int) currentImage.getOffsetY()
				- stretchLength / 2;
		// The preview's vertical padding shrinks by the same half length that drawVertical shifted
		// the image upward.
		preview.setMinimalVerticalPadding(preview.getMinimalVerticalPadding()
				- stretchLength / 2);
		// Target bitmap is the old height plus stretchLength, and slices are stacked into it from
		// y = 0.
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight() + stretchLength, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		int lastSrcBottom = 0;
		int firstSrcTop = 0;
		int selectedSrcTop = 0;
		int selectedSrcBottom = 0;
		int selectedDstTop = 0;
		int selectedDstBottom = 0;
		int top = 0;

		for (int index = 0; index < sliceCount; index++) {
			RectScaler curScaler = stretchSegments.get(index);
			Rect src = curScaler.getRect();
			Rect dst = curScaler.extendRect(this.stretchRatio);
			int bottom = top + dst.height();

			if (bottomLimit != -1 && bottom > limit) {
				bottom = limit;
			}

			Rect saveDst = new Rect(dst.left, top, dst.left
					+ dst.width(), bottom);
			// Only the first slice's top is kept, as the start of the slice area.
			firstSrcTop = (index == 0) ? src.top : firstSrcTop;

			// Any slice with a nonzero scale counts as the band; if there are several, the last
			// one wins.
			if (stretchSegments.get(index).getScale() > 0) {
				selectedSrcTop = src.top;
				selectedSrcBottom = src.bottom;
				selectedDstTop = dst.top;
				selectedDstBottom = dst.bottom;
			}

			Log.d(TAG
					+ "(EffectLinearStretch.java)"
					+ "@" + "thread: " + Thread.currentThread().getId(),
					" ### saveVerticalStretchedImage ###, canvas = ["
							+ canvas + "] draw src: " + src.top + " b: "
							+ src.bottom + " dst t: " + saveDst.top + " b: "
							+ saveDst.bottom);
			canvas.drawBitmap(bitmap, src, saveDst, paint);
			lastSrcBottom = src.bottom;
			top = saveDst.bottom;
		}

		// Example: slices from 0 to 1000 with the band at 300 to 600 in the source and 450 pixels
		// tall after stretching give 0.3, 0.6 and a scale of 1.5.
		int sliceAreaHeight = lastSrcBottom - firstSrcTop;
		float curStartRatio = (float) (selectedSrcTop) / sliceAreaHeight;
		float curEndRatio = (float) (selectedSrcBottom) / sliceAreaHeight;
		float curScaleRatio = (float) (selectedDstBottom - selectedDstTop)
				/ (selectedSrcBottom - selectedSrcTop);
		saved = true;
		stretched = false;
		Log.d(TAG, "Save:  end ratio: " + curEndRatio + " start ratio: "
				+ curStartRatio + " scale: " + curScaleRatio);

		// The new bitmap is kept only if the fractions are in order, at most 1, and the scale is
		// positive. Otherwise this returns false and the image stays, although saved, stretched
		// and the padding have already changed.
		if (curEndRatio <= 1 && curStartRatio <= 1 && curStartRatio < curEndRatio
				&& curScaleRatio > 0) {
			startRatio = (float) selectedSrcTop / sliceAreaHeight;
			endRatio = (float) selectedSrcBottom / sliceAreaHeight;
			scaleRatio = (float) (selectedDstBottom - selectedDstTop)
					/ (selectedSrcBottom - selectedSrcTop);
			Log.d(TAG, "Fit bitmap");
			setImage(result);
			return true;
		} else {
			Log.d(TAG, "Not  Fit bitmap");
			return false;
		}
	}

	private boolean saveHorizontal() {
		preview.setMinimalHorizontalPadding(preview
				.getMinimalHorizontalPadding() - stretchLength / 2);
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + stretchLength,
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		int lastSrcRight = 0;
		int firstSrcLeft = 0;
		int selectedSrcLeft = 0;
		int selectedSrcRight = 0;
		int selectedDstLeft = 0;
		int selectedDstRight = 0;
		int left = 0;

		for (int i = 0; i < sliceCount; i++) {
			RectScaler curScaler = stretchSegments.get(i);
			Rect src = curScaler.getRect();
			Rect dst = curScaler.extendRect(this.stretchRatio);
			Rect saveDst = new Rect(left, dst.top, left + dst.width(), dst.top
					+ dst.height());
			firstSrcLeft = (i == 0) ? src.left : firstSrcLeft;

			if (stretchSegments.get(i).getScale() > 0) {
				selectedSrcLeft = src.left;
				selectedSrcRight = src.right;
				selectedDstLeft = dst.left;
				selectedDstRight = dst.right;
			}

			canvas.drawBitmap(bitmap, src, saveDst, paint);
			// Each slice is as wide as its extended rect.
			left = left + dst.width();
			lastSrcRight = src.right;
		}

		int sliceAreaWidth = lastSrcRight - firstSrcLeft;
		float curStartRatio = (float) (selectedSrcLeft) / sliceAreaWidth;
		float curEndRatio = (float) (selectedSrcRight) / sliceAreaWidth;
		float curScaleRatio = (float) (selectedDstRight - selectedDstLeft)
				/ (selectedSrcRight - selectedSrcLeft);
		saved = true;
		stretched = false;

		// Here both fractions must be strictly below 1, while the vertical save accepts 1.
		if (curEndRatio < 1 && curStartRatio < 1
				&& curStartRatio < curEndRatio && curScaleRatio > 0) {
			startRatio = (float) selectedSrcLeft / sliceAreaWidth;
			endRatio = (float) selectedSrcRight / sliceAreaWidth;
			scaleRatio = (float) (selectedDstRight - selectedDstLeft)
					/ (selectedSrcRight - selectedSrcLeft);
			setImage(result);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Records the requested ratio, recomputes stretchLength from all scalers, clamps it to the
	 * limit for the axis if one is set, and redraws.
	 */
	public void stretch(float stretchRatio) {

		this.stretchRatio = stretchRatio;
		stretched = true;
		stretchLength = 0;

		for (int stretchRatioSeg = 0; stretchRatioSeg < sliceCount; stretchRatioSeg++) {
			// stretchLength is the sum of each scaler's toScaled value for the ratio.
			stretchLength = stretchLength
					+ stretchSegments.get(stretchRatioSeg).toScaled(
							this.stretchRatio);
		}

		boolean isVertical = (direction == 2);
		int originLength = (isVertical) ? bitmap.getHeight() : bitmap
				.getWidth();
		int finalLength = originLength + stretchLength;
		Log.e(TAG + "(EffectLinearStretch.java)"
				+ "@" + "thread: " + Thread.currentThread().getId(),
				" ### stretching ###,  bitmap height: " + bitmap.getHeight()
						+ " stretched length: " + stretchLength + " sum: "
						+ (bitmap.getHeight() + stretchLength)
						+ " >>>> height limitation: " + heightLimit);

		// Clamping runs only when a limit for this axis is set.
		boolean needAllocate = isVertical ? heightLimit != -1 : widthLimit != -1;

		if (needAllocate) {
			int limit = isVertical ? heightLimit : widthLimit;

			// Example: with a limit of 1200, a height of 1000 and 300 pixels requested, the final
			// length is 1300, so stretchLength drops to 200.
			if (finalLength >= limit) {
				overLimit = true;
				stretchLength = isVertical ? heightLimit - bitmap.getHeight()
						: widthLimit - bitmap.getWidth();
				float curStretchSum = 0f;
				int maxIndex = 0;

				// curStretchSum adds up all the scales, and maxIndex ends on the last slice with a
				// nonzero scale.
				for (int i = 0; i < sliceCount; i++) {
					float curStretchScale = stretchSegments.get(i).getScale();
					curStretchSum = curStretchSum + curStretchScale;

					if (curStretchScale != 0) {
						maxIndex = i;
					}
				}

				float stretchLength_f = stretchLength;
				// The clamped length is weighted by that slice's share of the total scale; with
				// one selected slice of scale 1 it is the whole 200. It is then turned back into a
				// ratio, which replaces the requested one and goes to onStretching.
				float averageStretchLength = stretchLength_f
						* stretchSegments.get(maxIndex).getScale()
						/ curStretchSum;
				this.stretchRatio = stretchSegments.get(maxIndex).toOriginal(
						(int) averageStretchLength);

				if (stretchListener != null) {
					stretchListener.onStretching(this, this.stretchRatio);
				}
			} else {
				overLimit = false;
				limitReached = false;
			}
		}

		Log.e(TAG, "Stretch length: " + stretchLength);
		// The preview's onDraw calls draw here, which uses the new length.
		preview.invalidate();
	}

	public void setHeightLimit(int heightLimit) {
		this.heightLimit = heightLimit;
	}

	public void setSlicePositions(int firstPos, int secondPos)
			throws InvalidStretchParameterException {
		// Both cuts are made from scratch; a second position smaller than the first is rejected.
		sliceHelper.clear();

		try {
			sliceHelper.sliceAt(firstPos);
			sliceHelper.sliceAt(secondPos);
		} catch (RectSliceHelper.InvalidSliceParameterException e) {
			switch (e.getErrorType()) {
				// setImage must have run first so the helper knows the full rect; the
				// smaller-than-last error is reported as ERR_SLICE_UNAVAILABLE.
				case RectSliceHelper.InvalidSliceParameterException.ERR_ENTIRE_RECT_NOT_SET:
					throw new InvalidStretchParameterException(
							"Entire rect has not been set for preview stretch rect.",
							InvalidStretchParameterException.ERR_ENTIRE_RECT_NOT_SET);
				case RectSliceHelper.InvalidSliceParameterException.ERR_SLICE_POS_SMALLER_THAN_LAST:
					throw new InvalidStretchParameterException(
							"Second slice position must not be smaller than first slice position.",
							InvalidStretchParameterException.ERR_SLICE_UNAVAILABLE);
			}
		}

		// Segment rects change only when the helper says every slice is set; otherwise they keep
		// their earlier rects.
		if (sliceHelper.isFull()) {
			for (int index = 0; index < sliceCount; index++) {
				stretchSegments.get(index).setRect(
						sliceHelper.getSlice(index));
			}
		}
	}

	@Override
	public void setImage(Bitmap bitmap) {
		super.setImage(bitmap);
		// A new image starts with nothing added, and its full bounds become the area to slice.
		this.stretchLength = 0;

		// sliceHelper is still null if this runs before the constructor reaches initSliceHelper.
		if (sliceHelper != null && BitmapUtil.isAvailable(this.bitmap)) {
			sliceHelper.setEntireRect(new Rect(0, 0, this.bitmap.getWidth(),
					this.bitmap.getHeight()));
		}
	}

	public void setStretchListener(StretchListener listener) {
		stretchListener = listener;
	}

	@Override
	public boolean drawOnCanvas(Canvas mCanvas) {
		return false;
	}

	/**
	 * This effect ignores touch, though the preview still redraws after each event.
	 */
	@Override
	public boolean onTouchDown(MotionEvent event, TouchInfo touchInfo) {
		return false;
	}

	@Override
	public boolean draw(Canvas canvas) {
		boolean result = true;

		// useCopy comes from EffectBase; when it is set, or nothing has been stretched, the base
		// class draws the image.
		if (stretched && !useCopy) {
			boolean isVertical = (direction == 2);

			if (isVertical) {
				drawVertical(canvas);
			} else {
				drawHorizontal(canvas);
			}

			if (redrawPending) {
				redrawPending = false;
			}
		} else {
			result = super.draw(canvas);
		}

		return result;
	}

	@Override
	public boolean onTouchMove(MotionEvent event, TouchInfo touchInfo) {
		return false;
	}

	@Override
	protected PreviewImage createImage(Bitmap bitmap) {
		return createDefaultImage(bitmap);
	}

	@Override
	public boolean onTouchUp(MotionEvent event, TouchInfo touchInfo) {
		return false;
	}

	@Override
	public boolean onPointerDown(MotionEvent event, TouchInfo touchInfo) {
		return false;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public boolean onPointerUp(MotionEvent event, TouchInfo touchInfo) {
		return false;
	}

	public int getStretchLength() {
		return stretchLength;
	}

	/**
	 * stretchLength, the slice rects and the bitmap stay as they are; only setImage zeroes
	 * stretchLength.
	 */
	public void reset() {
		stretched = false;
		saved = false;
		redrawPending = false;
		startRatio = 0;
		endRatio = 0;
		scaleRatio = 0;
		stretchRatio = 0;
		overLimit = false;
		limitReached = false;
	}

	public int getLastBottom() {
		return lastBottom;
	}

	public float getStartRatio() {
		return startRatio;
	}

	public float getEndRatio() {
		return endRatio;
	}

	public float getScaleRatio() {
		return scaleRatio;
	}

	public boolean isSaved() {
		return saved;
	}

	public boolean isOverLimit() {
		return overLimit;
	}

	/**
	 * 实际保存图片
	 */
	public boolean saveStretched() {
		// Returns false unless stretch has run. A save clears stretched, so later draws go to the
		// base class.
		return (stretched) ? (direction == 2 ? saveVertical()
				: saveHorizontal())
				: false;
	}

	/**
	 * 通知拉伸监听器
	 */
	public void notifyStretchDone() {
		if (stretchListener != null) {
			stretchListener.onStretchStart(this);
		}
	}

	/**
	 * 重拉伸；
	 */
	public void reapplyStretch() {
		// Runs unless the last stretch was clamped and one reapply has already happened. It
		// repeats stretch with the current ratio, which may already be the clamped one, and makes
		// the next draw report slice rects.
		if (!overLimit || !limitReached) {
			redrawPending = true;
			stretch(stretchRatio);

			if (overLimit) {
				limitReached = true;
			}
		}
	}

	public void invalidatePreview() {
		preview.invalidate();
	}
	
	/**
	 * An inner class, so instances need an enclosing effect; this class throws only
	 * ERR_SLICE_UNAVAILABLE and ERR_ENTIRE_RECT_NOT_SET.
	 */
	public class InvalidStretchParameterException extends Exception {
		// Stretch param error type declaration:
		public static final int ERR_SLICE_COUNT_INVALID = 1;
		public static final int ERR_SLICE_UNAVAILABLE = 2;
		public static final int ERR_ENTIRE_RECT_NOT_SET = 3;
		public static final int ERR_STRETCH_RECT_NOT_SET = 4;
		public static final int ERR_STRETCH_RECT_OUT_BOUND = 5;

		private int mErrorType;

		public InvalidStretchParameterException(String message, int errorType) {
			super(message);
			this.mErrorType = errorType;
		}

		public int getErrorType() {
			return mErrorType;
		}
	}
	
}
