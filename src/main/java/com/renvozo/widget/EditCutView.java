/*
 * Draws a crop frame with a thirds grid and corner marks over a picture fitted into this view, and
 * lets the user drag the frame. refreshClipRect fits the picture's pixel size, set by
 * setClipImageRect, into imageRect. cropRect stays in view pixels inside imageRect, and
 * getRealRect maps it back to picture pixels. onTouchEvent picks a mode on touch down, then moves
 * or resizes the frame on each move event, clamped to imageRect and held to the ratio if one is
 * set.
 */
package com.renvozo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.library.util.device.DeviceUtil;

/**
 * 裁剪框: drawn over the picture, which another view shows fitted into the same bounds. The frame
 * is moved by dragging inside it and resized by its corners, keeping the crop ratio if one is set.
 */
public class EditCutView extends View {

	/** Modes: nothing under the finger, frame moved, corner dragged, cropping locked. */
	private static final int MODE_NONE = 0;
	private static final int MODE_MOVE = 1;
	private static final int MODE_RESIZE = 2;
	private static final int MODE_LOCKED = 3;

	private final float density = DeviceUtil.getDensity();
	/** A corner is caught this far from the finger. */
	private final float touchSlop = 24 * density;
	private final float cornerLength = 16 * density;
	/**
	 * Two and a half corner marks, 40 dp, so the marks of opposite corners leave a gap at this
	 * size.
	 */
	private final float minSize = 2.5f * cornerLength;

	private CutViewHost host;
	/** Size of the real picture over the size of the one cropped here. */
	private float mScaleCompareShowAndOri = 1f;
	/** The picture being cropped, in its pixels. */
	private Rect clipImageRect = new Rect();
	/** Where the picture shows in this view. */
	private RectF imageRect = new RectF();
	/** The crop frame, in view pixels. */
	private RectF cropRect = new RectF();
	/** Crop ratio width : height; 0 : 0 is free. */
	private float ratioWidth, ratioHeight;
	/**
	 * onDraw shows the size label only while the mode is move or resize.
	 */
	private int mMode = MODE_NONE;
	/**
	 * Corner index from findCorner, used by resizeFrame while the mode is resize.
	 */
	private int activeCorner;
	private boolean cropped;
	/**
	 * Finger position at the previous event; move events turn it into a drag delta.
	 */
	private float lastX, lastY;

	private final Paint shadePaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public EditCutView(Context context) {
		super(context);
		init();
	}

	public EditCutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		shadePaint.setColor(0x99000000);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(0xFFFFFFFF);
		framePaint.setStrokeWidth(1.5f * density);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(0x80FFFFFF);
		gridPaint.setStrokeWidth(density);
		cornerPaint.setStyle(Paint.Style.STROKE);
		cornerPaint.setColor(0xFFFFFFFF);
		cornerPaint.setStrokeWidth(3 * density);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setHost(CutViewHost host) {
		this.host = host;
	}

	public void setmScaleCompareShowAndOri(float scale) {
		mScaleCompareShowAndOri = scale;
	}

	/** Size of the picture to crop, in its pixels. */
	public void setClipImageRect(Rect rect) {
		// A copy of the caller's Rect. imageRect is not refitted here, so refreshClipRect or
		// centerImage must follow.
		clipImageRect = new Rect(rect);
	}

	/** Sets the ratio without moving the frame; 0 : 0 is free. */
	public void initCropRatio(int width, int height) {
		ratioWidth = width;
		ratioHeight = height;
	}

	/**
	 * Sets the ratio (0 : 0 is free, which keeps the frame). With fitImage the frame becomes the
	 * largest one of that ratio in the picture, otherwise the largest one inside the frame.
	 */
	public void setCropRatio(float width, float height, boolean fitImage) {
		ratioWidth = width;
		ratioHeight = height;
		if (hasRatio()) {
			// Example: a 1080×540 picture area at 1:1 gives a 540×540 frame centred in it; without
			// fitImage the frame shrinks inside its current bounds.
			cropRect = fitRatio(fitImage ? imageRect : cropRect);
		}
		invalidate();
	}

	/** Lays the picture out in the view and puts the frame round all of it. */
	public void centerImage() {
		refreshClipRect();
		cropRect = fitRatio(imageRect);
		invalidate();
	}

	public int getmMode() {
		return mMode;
	}

	/** 3 locks the frame: the picture is too small to crop. */
	public void setmMode(int mode) {
		mMode = mode;
	}

	/** True once a crop was made, until the frame is reset. */
	public boolean hasCropped() {
		return cropped;
	}

	/** True when the frame leaves out some of the picture. */
	public boolean isCropRectChanged() {
		RectF real = getRealRect();
		// A margin of more than 1 picture pixel on any side counts; smaller margins are treated as
		// rounding.
		return real.left > 1 || real.top > 1 || clipImageRect.width() - real.right > 1
				|| clipImageRect.height() - real.bottom > 1;
	}

	/** The frame in pixels of the picture being cropped. */
	public RectF getRealRect() {
		RectF real = new RectF();
		if (imageRect.width() <= 0 || clipImageRect.width() <= 0) {
			return real;
		}
		// Width alone gives the scale because refreshClipRect scales both axes by the same factor.
		// Example: a 1000 px picture shown 250 wide gives 4, so a frame edge 50 view px right of
		// the picture sits at picture x 200.
		float scale = clipImageRect.width() / imageRect.width();
		real.set((cropRect.left - imageRect.left) * scale, (cropRect.top - imageRect.top) * scale,
				(cropRect.right - imageRect.left) * scale, (cropRect.bottom - imageRect.top) * scale);
		// Clips float overshoot back to the picture's bounds.
		real.intersect(0, 0, clipImageRect.width(), clipImageRect.height());
		return real;
	}

	/** Fits the picture (setClipImageRect) into the view again. */
	public void refreshClipRect() {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before layout, or without a picture, the rect is empty; a frame fitted to it is empty
		// too, so onDraw draws nothing.
		if (width <= 0 || height <= 0 || clipImageRect.width() <= 0 || clipImageRect.height() <= 0) {
			imageRect = new RectF();
			return;
		}
		// Example: a 1080×1500 view and a 2000×1000 picture give scale min(0.54, 1.5) = 0.54, a
		// 1080×540 area placed 480 px down.
		float scale = Math.min(width / clipImageRect.width(), height / clipImageRect.height());
		float shownWidth = clipImageRect.width() * scale;
		float shownHeight = clipImageRect.height() * scale;
		float left = getPaddingLeft() + (width - shownWidth) / 2;
		float top = getPaddingTop() + (height - shownHeight) / 2;
		imageRect = new RectF(left, top, left + shownWidth, top + shownHeight);
	}

	/** After a crop: the frame goes round the new picture, at the ratio if one is set. */
	public void normalizeCropBounds() {
		// Uses imageRect as last laid out, so refreshClipRect must already reflect the new
		// picture.
		cropRect = fitRatio(imageRect);
		cropped = true;
		invalidate();
	}

	/** After a reset: the frame goes round the whole picture and nothing counts as cropped. */
	public void resetCropBounds() {
		cropRect = fitRatio(imageRect);
		cropped = false;
		invalidate();
	}

	private boolean hasRatio() {
		return ratioWidth > 0 && ratioHeight > 0;
	}

	/** The largest rectangle of the crop ratio centred in bounds; bounds itself when free. */
	private RectF fitRatio(RectF bounds) {
		if (!hasRatio() || bounds.isEmpty()) {
			return new RectF(bounds);
		}
		// Tries full width first, then full height: 1080×540 bounds at 1:1 give height 1080, which
		// is too tall, so the result is 540×540.
		float ratio = ratioWidth / ratioHeight;
		float width = bounds.width();
		float height = width / ratio;
		if (height > bounds.height()) {
			height = bounds.height();
			width = height * ratio;
		}
		return new RectF(bounds.centerX() - width / 2, bounds.centerY() - height / 2,
				bounds.centerX() + width / 2, bounds.centerY() + height / 2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Any resize lays the picture out again and drops the user's frame.
		centerImage();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cropRect.isEmpty()) {
			return;
		}
		// The picture outside the frame is shaded.
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
		// The top and bottom bands span the picture's width, but the side bands cover only the
		// frame's height, so no area is shaded twice.
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);

		// Lines at the thirds.
		float thirdWidth = cropRect.width() / 3;
		float thirdHeight = cropRect.height() / 3;
		for (int i = 1; i < 3; i++) {
			canvas.drawLine(cropRect.left + thirdWidth * i, cropRect.top, cropRect.left + thirdWidth * i,
					cropRect.bottom, gridPaint);
			canvas.drawLine(cropRect.left, cropRect.top + thirdHeight * i, cropRect.right,
					cropRect.top + thirdHeight * i, gridPaint);
		}
		canvas.drawRect(cropRect, framePaint);

		// The third and fourth entries point each corner mark's two strokes inward along the
		// frame's edges.
		float[][] corners = {{cropRect.left, cropRect.top, 1, 1}, {cropRect.right, cropRect.top, -1, 1},
				{cropRect.right, cropRect.bottom, -1, -1}, {cropRect.left, cropRect.bottom, 1, -1}};
		for (float[] c : corners) {
			canvas.drawLine(c[0], c[1], c[0] + c[2] * cornerLength, c[1], cornerPaint);
			canvas.drawLine(c[0], c[1], c[0], c[1] + c[3] * cornerLength, cornerPaint);
		}

		// While the frame is moved, its size in pixels of the real picture.
		if (mMode == MODE_MOVE || mMode == MODE_RESIZE) {
			RectF real = getRealRect();
			// Picture pixels times mScaleCompareShowAndOri give the real picture's size, rounded.
			String size = Math.round(real.width() * mScaleCompareShowAndOri) + " x "
					+ Math.round(real.height() * mScaleCompareShowAndOri);
			// Subtracting half of ascent plus descent centres the glyphs vertically on the frame's
			// centre.
			canvas.drawText(size, cropRect.centerX(), cropRect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2,
					textPaint);
		}
	}

	/** Index of the corner (0 top left, then clockwise) near the point, -1 if none. */
	private int findCorner(float x, float y) {
		float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
				{cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
		// Corners are checked in order, so when the slop squares overlap on a small frame the
		// earlier corner wins.
		for (int i = 0; i < corners.length; i++) {
			if (Math.abs(x - corners[i][0]) <= touchSlop && Math.abs(y - corners[i][1]) <= touchSlop) {
				return i;
			}
		}
		return -1;
	}

	private void moveFrame(float dx, float dy) {
		// dx is clamped so neither edge passes the picture. With the frame 10 px right of the
		// picture's left edge, a drag of -30 moves it only -10.
		dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
		dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
		cropRect.offset(dx, dy);
	}

	/** Moves the active corner to the finger; the opposite corner stays. */
	private void resizeFrame(float x, float y) {
		// Corners 1 and 2 grow rightward and corners 2 and 3 grow downward; the anchor is the
		// diagonally opposite corner, which stays put.
		float signX = (activeCorner == 1 || activeCorner == 2) ? 1 : -1;
		float signY = (activeCorner == 2 || activeCorner == 3) ? 1 : -1;
		float anchorX = signX > 0 ? cropRect.left : cropRect.right;
		float anchorY = signY > 0 ? cropRect.top : cropRect.bottom;
		float maxWidth = signX > 0 ? imageRect.right - anchorX : anchorX - imageRect.left;
		float maxHeight = signY > 0 ? imageRect.bottom - anchorY : anchorY - imageRect.top;
		// Distance from anchor to finger along the drag direction, floored at minSize; a finger
		// past the anchor also yields minSize.
		float width = Math.max(minSize, (x - anchorX) * signX);
		float height = Math.max(minSize, (y - anchorY) * signY);
		if (hasRatio()) {
			float ratio = ratioWidth / ratioHeight;
			// The side that runs ahead of the ratio is cut back. Example: anchor (100,100) and
			// finger (500,250) at 16:9 give 400×150, ratio 2.67 > 1.78, so width becomes 266.7.
			if (width / height > ratio) {
				width = height * ratio;
			} else {
				height = width / ratio;
			}
			// Each side is then capped by the room left to the picture's edge, with the other side
			// following the ratio.
			if (width > maxWidth) {
				width = maxWidth;
				height = width / ratio;
			}
			if (height > maxHeight) {
				height = maxHeight;
				width = height * ratio;
			}
		} else {
			width = Math.min(width, maxWidth);
			height = Math.min(height, maxHeight);
		}
		float otherX = anchorX + signX * width;
		float otherY = anchorY + signY * height;
		// min and max keep left ≤ right and top ≤ bottom whichever way the corner points.
		cropRect.set(Math.min(anchorX, otherX), Math.min(anchorY, otherY), Math.max(anchorX, otherX),
				Math.max(anchorY, otherY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A locked view still consumes every event.
		if (mMode == MODE_LOCKED) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Any touch, even outside the frame, closes the ratio menu first.
				if (host != null) {
					host.collapseScaleMenu();
				}
				// A corner hit wins over a touch inside the frame, so the corners stay grabbable.
				activeCorner = findCorner(x, y);
				if (activeCorner >= 0) {
					mMode = MODE_RESIZE;
				} else if (cropRect.contains(x, y)) {
					mMode = MODE_MOVE;
				} else {
					mMode = MODE_NONE;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mMode == MODE_MOVE) {
					moveFrame(x - lastX, y - lastY);
				} else if (mMode == MODE_RESIZE) {
					resizeFrame(x, y);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mMode = MODE_NONE;
				break;
			default:
				break;
		}
		// Stored for every event, the down event included, so the first move's delta starts at the
		// touch point.
		lastX = x;
		lastY = y;
		invalidate();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
