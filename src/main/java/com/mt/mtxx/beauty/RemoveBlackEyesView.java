/*
 * Lets the user paint semi-transparent orange strokes over a bitmap while panning and zooming it.
 * Touches given in view coordinates are mapped through the inverse of displayMatrix into bitmap
 * pixels. They are drawn onto editBitmap, a fresh copy of the original that is shown on screen,
 * and onto resultBitmap, a transparent layer of the original's size. On touch up that layer is
 * passed to the listener and the shown copy goes back to the original. onDraw also eases the image
 * back toward the view centre or edges and the zoom back into 0.8–3, a tenth of the way per frame.
 * setBitmap must run before the first size change so the layout can be computed.
 */
package com.mt.mtxx.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;

public class RemoveBlackEyesView extends View {
	/**
	 * Installed as this view's touch listener; every onDraw passes it the current display matrix
	 * and on-screen image bounds.
	 */
	private BrushTouchHandler zoomTouchListener;

	/**
	 * Last non-null removal listener, kept so setOperateEnable(true) can reattach it after a
	 * disable.
	 */
	private OnBitmapChangedListener pendingListener;

	public Bitmap editBitmap; // 编辑模式时所用的bitmap，其分辨率小于等于原bitmap

	public Bitmap originalBitmap;

	private int viewWidth, viewHeight;

	/**
	 * Pixel size of originalBitmap, set in setBitmap; resultBitmap is created at this size.
	 */
	private int bitmapWidth, bitmapHeight;

	/**
	 * Bitmap size in view pixels at the fitted scale, used to centre the image; listeners receive
	 * the height multiplied by the current zoom.
	 */
	private int scaledBitmapWidth, scaledBitmapHeight;

	/**
	 * scale is the user zoom relative to the fitted layout (1 after onSizeChanged); bitmapScale is
	 * bitmap pixels per view pixel at that fit.
	 */
	private float scale, bitmapScale;

	/**
	 * Image bounds in view coordinates at the initial layout; rectMatrix maps it to the current
	 * bounds.
	 */
	private RectF bitmapRect;

	private Canvas resultCanvas;

	private Canvas editCanvas;

	/**
	 * Previous accepted stroke point, in bitmap coordinates.
	 */
	private float lastX, lastY;

	/**
	 * Centre used by onDraw when springing the zoom back into range.
	 */
	private float pivotX, pivotY;

	private boolean frozen = false;

	/**
	 * Transparent layer that collects every stroke since the last resetResultBitmap, with no image
	 * pixels in it.
	 */
	private Bitmap resultBitmap;

	private Paint bitmapPaint;

	private Paint penPaint;

	private Paint strokePaint, fillPaint;

	/**
	 * Current stroke in bitmap coordinates; it is cleared on touch down, on touch up and by
	 * getDoubleDownPoint.
	 */
	private Path strokePath;

	/**
	 * Turns on the per-frame recentring in onDraw; setChangeViewListener clears it and
	 * enableAutoCenter sets it.
	 */
	private boolean autoCenter;

	private OnToggleStateListener changeViewListener;

	/**
	 * Brush diameter in view pixels; strokes convert it to bitmap pixels with bitmapScale / scale.
	 */
	public int penSize = 15; // 画笔尺寸

	/**
	 * Cursor position in view coordinates, unlike lastX/lastY.
	 */
	private float currentX, currentY;

	private boolean showCursor = false;

	public boolean centerCursor = false;

	private boolean canShow = true;

	private OnBitmapChangedListener removeListener;

	/**
	 * rectMatrix starts as identity because bitmapRect already holds the fit scale and offset, so
	 * it gets the same later post-transforms as displayMatrix but not setScale.
	 */
	private Matrix displayMatrix, rectMatrix, brushMatrix; // 显示matrix 和

	// 显示框的matrix，后者用来控制显示框边界

	private boolean sizeInitialized;// 大小是否已经初始化

	public RemoveBlackEyesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		this.autoCenter = true;

		sizeInitialized = false;

		strokePath = new Path();
		displayMatrix = new Matrix();
		rectMatrix = new Matrix();
		brushMatrix = new Matrix();
		// The handler is given this view at construction.
		zoomTouchListener = new BrushTouchHandler(context, this);
		this.setOnTouchListener(zoomTouchListener);
		this.setFocusable(true);
		penPaint = new Paint();
		penPaint.setAntiAlias(true);
		penPaint.setDither(false);
		// Semi-transparent colour, so strokes drawn over the same spot twice come out darker.
		penPaint.setColor(0x7FFF8000);
		penPaint.setStyle(Paint.Style.STROKE);
		penPaint.setStrokeJoin(Paint.Join.ROUND);
		penPaint.setStrokeCap(Paint.Cap.ROUND);
		penPaint.setStrokeWidth(penSize);

	}

	/**
	 * Returns the ratio that fits the view inside the target. For a 1000x1000 view and a 2000x1000
	 * bitmap, 1.0 < 2.0 picks width, giving 2000/1000 = 2.
	 */
	private float computeScale(int sw, int sh, int dw, int dh) {
		float sViewRatio = (float) sw / sh;
		float dViewRatio = (float) dw / dh;
		if (sViewRatio < dViewRatio) {
			return (float) dw / sw;
		} else {
			return (float) dh / sh;
		}
	}

	/**
	 * Returns true only when it actually recycled a live bitmap.
	 */
	private boolean recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			return true;
		}
		return false;
	}

	/**
	 * Discards the strokes painted on screen by recopying the original. Callers then redraw the
	 * whole path once, so overlapping segments do not stack their alpha. Needs originalBitmap to
	 * be set.
	 */
	private void resetEditBitmap() {
		recycleBitmap(editBitmap);
		editBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
		editCanvas = new Canvas(editBitmap);
		invalidate();
	}

	private void setZoomEnable(boolean b) {
		if (zoomTouchListener != null) {
			zoomTouchListener.setCanShow(b);
		}
	}

	/**
	 * Starts a new empty stroke layer; bitmapWidth and bitmapHeight must already be set by
	 * setBitmap.
	 */
	public void resetResultBitmap() {
		recycleBitmap(resultBitmap);
		resultBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		resultCanvas = new Canvas(resultBitmap);
	}

	/**
	 * Pans all three matrices by the same view-pixel offset and reports the zoomed image height to
	 * the listener.
	 */
	public void translate(float dx, float dy) {
		displayMatrix.postTranslate(dx, dy);
		rectMatrix.postTranslate(dx, dy);
		brushMatrix.postTranslate(dx, dy);
		this.invalidate();
		if (changeViewListener != null) {
			changeViewListener.onToggleState(
					(int) (this.scaledBitmapHeight * scale), true);
		}
	}

	/**
	 * Multiplies the zoom by the given factor about (px, py) and keeps the field equal to the
	 * product of all factors applied, which onDraw's range check reads.
	 */
	public void scaleAt(float px, float py, float scale, float cScale) {
		scale = 1 * scale;

		// The parameter shadows the field, so this.scale is needed here.
		this.scale *= scale;
		displayMatrix.postScale(scale, scale, px, py);
		rectMatrix.postScale(scale, scale, px, py);
		brushMatrix.postScale(scale, scale, px, py);

		if (changeViewListener != null) {
			changeViewListener.onToggleState(
					(int) (this.scaledBitmapHeight * this.scale), true);
		}
	}

	public void onZoomStateChanged(boolean inProgress) {

	}

	/**
	 * After this, onDraw skips the image because BitmapUtil.isAvailable rejects the edit bitmap.
	 */
	public void recycleBitmaps() {
		BitmapUtil.recycle(this.originalBitmap);
		BitmapUtil.recycle(this.editBitmap);
		BitmapUtil.recycle(this.resultBitmap);
	}

	public void setPivot(float x, float y) {
		pivotX = x;
		pivotY = y;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
		invalidate();
	}

	/**
	 * Notifies the listener only when auto-centring goes from off to on.
	 */
	public void enableAutoCenter() {
		if (!autoCenter && changeViewListener != null) {
			changeViewListener.onToggleState(
					(int) (this.scaledBitmapHeight * this.scale), true);
		}
		this.autoCenter = true;
	}

	/**
	 * Moves under 3 bitmap pixels on both axes are ignored. Otherwise the path gets a quadratic
	 * curve with its control at the last point, ending at the midpoint to the new one, which
	 * smooths the line.
	 */
	public void onTouchMove(float touchX, float touchY) {
		try {
			float[] s = { touchX, touchY };
			Matrix m = new Matrix();
			displayMatrix.invert(m);
			m.mapPoints(s);
			float x = s[0], y = s[1];
			float dx = Math.abs(x - lastX);
			float dy = Math.abs(y - lastY);
			if (dx >= 3 || dy >= 3) {
				strokePath.quadTo(lastX, lastY, (x + lastX) / 2,
						(y + lastY) / 2);

				// Keeps the on-screen width equal to penSize. With penSize 15, bitmapScale 2 and
				// scale 1.5 the width is 20 bitmap pixels, shown at 20 × 1.5 / 2 = 15.
				penPaint.setStrokeWidth(penSize * bitmapScale / scale);
				// Clears the shown copy first because the full path is drawn again below.
				resetEditBitmap();
				if (canShow) {
					editCanvas.drawPath(strokePath, penPaint);
					resultCanvas.drawPath(strokePath, penPaint);
				}
				lastX = x;
				lastY = y;
				// The cursor follows the raw touch, not the mapped point.
				currentX = touchX;
				currentY = touchY;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		invalidate();
	}

	public void setShowCursor(boolean showCursor) {
		this.showCursor = showCursor;
	}

	/**
	 * Starts a new path at the mapped point and sets the width from the current zoom.
	 */
	public void onTouchDown(float touchX, float touchY) {
		try {
			float[] s = { touchX, touchY };
			Matrix m = new Matrix();
			displayMatrix.invert(m);
			m.mapPoints(s);
			float x = s[0], y = s[1];
			strokePath.reset();
			strokePath.moveTo(x, y);
			Debug.log("test", "penSize = " + penSize + "bmpScale = "
					+ bitmapScale + "Stroke width = " + penSize * bitmapScale);
			penPaint.setStrokeWidth(penSize * bitmapScale / scale);

			if (canShow) {
				editCanvas.drawPath(strokePath, penPaint);
				resultCanvas.drawPath(strokePath, penPaint);
			}
			lastX = x;
			lastY = y;
			currentX = touchX;
			currentY = touchY;
		} catch (Exception e) {
			e.printStackTrace();
		}
		invalidate();
	}

	/**
	 * The path ends at the last accepted move point, not at the up position. After the listener
	 * gets the stroke layer, the path is cleared and the shown image goes back to the original.
	 */
	public void onTouchUp(float touchX, float touchY) {
		try {
			strokePath.lineTo(lastX, lastY);
			Debug.log("test", "penSize = " + penSize + "bmpScale = "
					+ bitmapScale + "penSize * bmpScale = " + penSize * scale
					+ "penSize / bmpScale = " + penSize / bitmapScale);
			penPaint.setStrokeWidth(penSize * bitmapScale / scale);

			if (canShow) {
				editCanvas.drawPath(strokePath, penPaint);
				resultCanvas.drawPath(strokePath, penPaint);
			}
			if (removeListener != null) {
				// The listener receives the same resultBitmap instance that later strokes keep
				// drawing into until resetResultBitmap.
				removeListener.onBitmapChanged(resultBitmap);
			}
			strokePath.reset();

			resetEditBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		invalidate();
	}

	/**
	 * Drops the stroke from the screen only; anything already drawn into resultBitmap stays.
	 */
	public void getDoubleDownPoint() {
		strokePath.reset();

		resetEditBitmap();
		invalidate();
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Draws the edit copy, then hands the touch handler the matrix and current bounds. Unless
	 * frozen, it draws the cursor and takes one easing step, invalidating itself until the image
	 * settles.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (BitmapUtil.isAvailable(editBitmap)) {
			canvas.drawBitmap(editBitmap, displayMatrix, bitmapPaint);
		}
		zoomTouchListener.setImageMatrix(displayMatrix);
		// Stays empty until onSizeChanged has built bitmapRect.
		RectF rect = new RectF();
		if (bitmapRect != null) {
			rectMatrix.mapRect(rect, bitmapRect);
		}
		zoomTouchListener.setBorderRect(rect);
		if (!frozen) {
			if (strokePaint == null) {
				strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				strokePaint.setStyle(Paint.Style.STROKE);
				strokePaint.setColor(0xFFFFFFFF);
				strokePaint.setAntiAlias(true);
				strokePaint.setStrokeWidth(2.0f);
			}
			if (fillPaint == null) {
				fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				fillPaint.setStyle(Paint.Style.FILL);
				fillPaint.setColor(0x7FFF8000);
				fillPaint.setAntiAlias(true);
			}

			if (showCursor && canShow)

			{
				// penSize / 2 is integer division: 15 gives a radius of 7.
				canvas.drawCircle(currentX, currentY, penSize / 2, fillPaint);
				canvas.drawCircle(currentX, currentY, penSize / 2,
						strokePaint);
			}

			if (centerCursor && canShow) {
				// Overwrites the stored cursor position with the view centre.
				currentX = getWidth() / 2;
				currentY = getHeight() / 2;

				canvas.drawCircle(currentX, currentY, penSize / 2, fillPaint);
				canvas.drawCircle(currentX, currentY, penSize / 2,
						strokePaint);
			}
			// 自动回位：每次重绘移动剩余偏移量的 1/10
			if (autoCenter
					&& ((Math.abs((rect.left + rect.right) / 2
							- viewWidth / 2) > 1) || (Math
							.abs((rect.top + rect.bottom) / 2
									- viewHeight / 2) > 1))
					&& scale <= 1)

			{
				// Zoomed out or at fit: with the image centre 50 px off, it moves 5, then 4.5 and
				// so on, until both axes are within 1 px.
				displayMatrix.postTranslate(-((rect.left + rect.right) / 2
						- viewWidth / 2) / 10,
						-((rect.top + rect.bottom) / 2 - viewHeight / 2) / 10);
				rectMatrix.postTranslate(-((rect.left + rect.right) / 2
						- viewWidth / 2) / 10,
						-((rect.top + rect.bottom) / 2 - viewHeight / 2) / 10);
				brushMatrix.postTranslate(
						-((rect.left + rect.right) / 2 - viewWidth / 2) / 10,
						-((rect.top + rect.bottom) / 2 - viewHeight / 2) / 10);
				invalidate();
			} else if (autoCenter
					&& scale > 1
					&& (rect.right - rect.left) > viewWidth
					&& (rect.bottom - rect.top) < viewHeight) {
				// Wider but shorter than the view: a gap at the left or right edge is closed
				// first, while the image also centres vertically.
				if (rect.left > 0) {
					displayMatrix.postTranslate(-rect.left / 10,
							-((rect.top + rect.bottom) / 2 - viewHeight / 2) / 10);
					rectMatrix.postTranslate(
							-rect.left / 10,
							-((rect.top + rect.bottom) / 2 - viewHeight / 2) / 10);
					invalidate();
				} else if (rect.right < viewWidth) {
					displayMatrix.postTranslate((viewWidth - rect.right)
							/ 10, -((rect.top + rect.bottom) / 2 - viewHeight / 2) / 10);
					rectMatrix.postTranslate((viewWidth - rect.right) / 10,
							-((rect.top + rect.bottom) / 2 - viewHeight / 2) / 10);
					brushMatrix.postTranslate(
							(viewWidth - rect.right) / 10,
							-((rect.top + rect.bottom) / 2 - viewHeight / 2) / 10);
					invalidate();
				} else {
					// Both horizontal edges are past the view, so only vertical centring applies.
					displayMatrix.postTranslate(0,
							-((rect.top + rect.bottom) / 2 - viewHeight / 2) / 10);
					rectMatrix.postTranslate(0,
							-((rect.top + rect.bottom) / 2 - viewHeight / 2) / 10);
					brushMatrix.postTranslate(0,
							-((rect.top + rect.bottom) / 2 - viewHeight / 2) / 10);
					invalidate();
				}
			} else if (autoCenter
					&& scale > 1
					&& (rect.right - rect.left) < viewWidth
					&& (rect.bottom - rect.top) > viewHeight) {
				// Taller but narrower: the same rule with the axes swapped.
				if (rect.top > 0) {
					displayMatrix.postTranslate(-((rect.right + rect.left) / 2 - viewWidth / 2) / 10,
							-rect.top / 10);
					rectMatrix.postTranslate(-((rect.right + rect.left) / 2 - viewWidth / 2) / 10,
							-rect.top / 10);
					brushMatrix.postTranslate(-((rect.right + rect.left) / 2 - viewWidth / 2) / 10,
							-rect.top / 10);
					invalidate();
				} else if (rect.bottom < viewHeight) {
					// -(bottom - viewHeight) is positive here, so the image moves down to close
					// the bottom gap.
					displayMatrix.postTranslate(-((rect.right + rect.left)/2 - viewWidth/2)/10, -(rect.bottom - viewHeight)/10);
					rectMatrix.postTranslate(-((rect.right + rect.left)/2 - viewWidth/2)/10, -(rect.bottom - viewHeight)/10);
					brushMatrix.postTranslate(-((rect.right + rect.left)/2 - viewWidth/2)/10, -(rect.bottom - viewHeight)/10);
					invalidate();
				} else {
					displayMatrix.postTranslate(-((rect.right + rect.left)/2 - viewWidth/2)/10, 0);
					rectMatrix.postTranslate(-((rect.right + rect.left)/2 - viewWidth/2)/10, 0);
					brushMatrix.postTranslate(-((rect.right + rect.left)/2 - viewWidth/2)/10, 0);
					invalidate();
				}
			} else if (autoCenter
					&& scale > 1
					&& (rect.right - rect.left) > viewWidth
					&& rect.bottom - rect.top > viewHeight) {
				// Larger on both axes: each edge gap is closed on its own, possibly several in one
				// frame, all read from the rect measured before any move.
				if (rect.top > 0) {
					displayMatrix
							.postTranslate(0, -rect.top / 10);
					rectMatrix.postTranslate(0, -rect.top / 10);
					brushMatrix.postTranslate(0, -rect.top / 10);
					invalidate();
				}
				if (rect.bottom < viewHeight) {
					displayMatrix.postTranslate(0,(viewHeight - rect.bottom)
					/ 10);
					rectMatrix.postTranslate(0,(viewHeight - rect.bottom)
					/ 10);
					brushMatrix.postTranslate(0,(viewHeight - rect.bottom)
					/ 10);
					invalidate();
				}
				if (rect.left > 0) {
					displayMatrix.postTranslate(-rect.left / 10, 0);
					rectMatrix.postTranslate(-rect.left / 10, 0);
					brushMatrix.postTranslate(-rect.left / 10, 0);
					invalidate();
				}
				if (rect.right < viewWidth) {
					displayMatrix.postTranslate((viewWidth - rect.right)
					/ 10, 0);
					rectMatrix.postTranslate((viewWidth - rect.right) / 10,
					0);
					brushMatrix.postTranslate((viewWidth - rect.right) / 10,
					0);
					invalidate();
				}

			}

			// 缩放超出 0.8 ~ 3 时逐步回弹
			if (scale - 0.8f < -0.001f) {
				// The eighth root gives a gentle spring. At scale 0.5 the ratio is 1.6, so s2 ≈
				// 1.0605 and scale becomes ≈ 0.530, repeating each frame until within 0.001 of
				// 0.8.
				float s2 = (float) Math.sqrt(Math.sqrt(Math.sqrt(0.8f
						/ scale)));

				scale *= s2;

				displayMatrix.postScale(s2, s2, pivotX, pivotY);
				rectMatrix.postScale(s2, s2, pivotX, pivotY);
				brushMatrix.postScale(s2, s2, pivotX, pivotY);
				invalidate();
			} else if (scale - 3f > 0.001f) {
				// The fourth root springs back faster. At scale 4, s2 = 0.75^(1/4) ≈ 0.931, so
				// scale goes to ≈ 3.72.
				float s2 = (float) Math.sqrt(Math.sqrt(3 / scale));

				scale *= s2;

				displayMatrix.postScale(s2, s2, pivotX, pivotY);
				rectMatrix.postScale(s2, s2, pivotX, pivotY);
				brushMatrix.postScale(s2, s2, pivotX, pivotY);
				invalidate();
			}

		}
	}

	/**
	 * Runs its layout only the first time a usable edit bitmap is present. It fits the bitmap,
	 * centres it and creates the stroke layer.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (!sizeInitialized && BitmapUtil.isAvailable(editBitmap)) {
			this.viewWidth = w;
			this.viewHeight = h;
			if (autoCenter) {
			}
			bitmapScale = computeScale(this.viewWidth, this.viewHeight + 0,
					editBitmap.getWidth(), editBitmap.getHeight());
			Debug.log("beauty", "bmpScale = " + bitmapScale);
			displayMatrix.setScale(1 / bitmapScale, 1 / bitmapScale);
			scaledBitmapWidth = (int) (bitmapWidth / bitmapScale);
			scaledBitmapHeight = (int) (bitmapHeight / bitmapScale);
			Debug.log("beauty", "mBitmapWidth =  " + bitmapWidth
					+ "mBitmapScaleWidth = " + scaledBitmapWidth);

			// Centring offset: for a 1000x1000 view and a 2000x1000 bitmap the scaled size is
			// 1000x500, so dx = 0 and dy = 250.
			int dx = (viewWidth - scaledBitmapWidth) / 2;

			int dy = (viewHeight - scaledBitmapHeight) / 2 + 0;
			bitmapRect = new RectF(dx, dy, dx + scaledBitmapWidth, dy
					+ scaledBitmapHeight);
			displayMatrix.postTranslate(dx, dy);
			brushMatrix.postTranslate(dx, dy);

			resultBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);

			resultCanvas = new Canvas(resultBitmap);

			// The fitted layout becomes zoom 1, the base for the 0.8–3 range.
			scale = 1f;

			sizeInitialized = true;
			if (changeViewListener != null) {
				changeViewListener.onToggleState(this.scaledBitmapHeight, false);
			}
		}
	}

	/**
	 * A null bitmap is ignored. The previous bitmaps are recycled unless they are the same object
	 * being set, and the edit copy is always a mutable ARGB_8888 copy.
	 */
	public void setBitmap(Bitmap bitmap) {
		if (null != bitmap) {

			if (originalBitmap != bitmap) {
				BitmapUtil.recycle(originalBitmap);
			}
			if (editBitmap != bitmap) {
				BitmapUtil.recycle(editBitmap);
			}

			originalBitmap = bitmap;

			editBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
			editCanvas = new Canvas(editBitmap);
			bitmapWidth = originalBitmap.getWidth();
			bitmapHeight = originalBitmap.getHeight();
		}
	}

	public void setCanShow(boolean canShow) {
		this.canShow = canShow;
	}

	/**
	 * Attaching a listener switches auto-centring off until enableAutoCenter is called.
	 */
	public void setChangeViewListener(OnToggleStateListener changeViewListener) {
		this.autoCenter = false;
		this.changeViewListener = changeViewListener;
	}

	/**
	 * Passing null detaches the active listener but keeps the remembered one.
	 */
	public void setOnRemoveBlackEyesListener(OnBitmapChangedListener lis) {
		this.removeListener = lis;
		if (lis != null) {
			pendingListener = lis;
		}
	}

	/**
	 * false detaches the removal listener and disables the touch handler's display; true restores
	 * the last non-null listener.
	 */
	public void setOperateEnable(boolean operateEnable) {
		setOnRemoveBlackEyesListener(operateEnable ? pendingListener : null);
		setZoomEnable(operateEnable);
	}
}
