/*
 * Shows a bitmap fitted and centred in the view, lets a touch listener pan and zoom it, and turns
 * touches into edits for one of two registered listeners. Every pan and zoom is post-applied to
 * three matrices together: displayMatrix places the bitmap, rectMatrix places the fitted crop
 * rectangle, and resultMatrix places an offscreen mask bitmap. In one mode, drawDot paints red
 * dots into that mask and hands it to the listener; in the other, applyZoomEyes sends normalised
 * bitmap coordinates and a radius. setBitmap must run before the first layout, because
 * onSizeChanged builds the crop, mask and matrices only once. onDraw also draws the pen cursor and
 * eases position and zoom back into range a little each frame.
 */
package com.mt.mtxx.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;

public class MagnifierView extends View {
	private static final String TAG = "test";

	/**
	 * When true, onDraw draws only the bitmap and skips the cursor, the auto-adjust easing and the
	 * zoom clamping.
	 */
	private boolean penHidden;

	private MagnifierTouchListener touchOverlay;

	private Bitmap resultBitmap;
	private Canvas resultCanvas;

	/**
	 * Cursor centre in view coordinates, set by setCurrentPoint and overwritten with the view
	 * centre whenever autoCenter is on.
	 */
	private float currentX, currentY;

	/**
	 * Cursor size in view pixels: it is the ring radius in zoom-eyes mode, and it is multiplied by
	 * density to give the ring and dot diameter in dot mode.
	 */
	public int penSize = 15;
	private boolean drawPen = false;
	public boolean autoCenter = false;
	private boolean canShow = true;

	/**
	 * Fixed point for the scale clamping in onDraw; it stays at the origin until setPivot is
	 * called.
	 */
	private float pivotX, pivotY;

	private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG);

	/**
	 * 图片初始显示区域（View坐标）
	 */
	private RectF cropRect;
	/**
	 * 记录map后的小矩形
	 */
	private RectF mappedRect = new RectF();
	/**
	 * Zoom relative to the fitted layout; onSizeChanged sets it to 1, and scale() and the clamping
	 * multiply it so it tracks the total zoom.
	 */
	private float scale;
	/**
	 * Bitmap pixels per view pixel at the fitted layout, as computed by fitScale.
	 */
	private float bmpScale;
	/**
	 * While true, onDraw eases the crop rectangle back into place; setChangeViewListener clears it
	 * and finishTouch sets it again.
	 */
	private boolean autoAdjust = true;
	private boolean sizeInitialized = false;
	private Bitmap bitmap;
	private int bitmapWidth;
	private int bitmapHeight;
	/**
	 * Size of the fitted bitmap in view pixels, which is also the size of the mask bitmap.
	 */
	private int cropWidth;
	private int cropHeight;
	private Paint strokePaint;
	private Paint fillPaint;
	private OnToggleListener changeViewListener;
	private int viewWidth;
	private int viewHeight;
	/**
	 * The first non-null listener of each kind is kept here so setOperateEnable can restore it,
	 * and onDraw uses it to pick the cursor colours.
	 */
	private OnBitmapReadyListener defaultQuDouListener;
	private OnPointsChangedListener defaultZoomEyesListener;

	public MagnifierView(Context context) {
		super(context);
		penHidden = false;
		touchOverlay = new MagnifierTouchListener(context, this);
		setOnTouchListener(touchOverlay);
		setFocusable(true);
	}

	public MagnifierView(Context context, AttributeSet attrs) {
		super(context, attrs);
		penHidden = false;
		touchOverlay = new MagnifierTouchListener(context, this);
		setOnTouchListener(touchOverlay);
		setFocusable(true);
	}

	/**
	 * Returns the factor that shrinks a w-by-h image to fit inside the box on its tighter axis,
	 * e.g. a 3000x2000 image in a 1080x1920 box gives 0.5625 < 1.5, so the factor is 3000/1080 ≈
	 * 2.78 and the image fits as 1080x720.
	 */
	private float fitScale(int boxWidth, int boxHeight, int w, int h) {
		float scale = 1.0f;
		float t1 = (float) boxWidth / boxHeight;
		float t2 = (float) w / h;
		if (t1 < t2) {
			// box too high
			scale = (float) w / boxWidth;
		} else {
			// box too wide
			scale = (float) h / boxHeight;
		}
		return scale;
	}

	/**
	 * All three matrices must receive the same post-transforms in the same order, or the bitmap,
	 * the crop rectangle and the mask drift apart.
	 */
	private Matrix displayMatrix = new Matrix();
	private Matrix rectMatrix = new Matrix();
	private Matrix resultMatrix = new Matrix();
	private OnBitmapReadyListener quDouListener;
	private OnPointsChangedListener zoomEyesListener;

	/**
	 * 获得当前操作模式（祛痘、巨眼、无）
	 */
	public int getListenerType() {
		// The dot listener is checked first, so 1 is returned whenever it is set, even if a
		// zoom-eyes listener is also set.
		if (this.quDouListener != null) {
			return 1;
		} else if (this.zoomEyesListener != null) {
			return 2;
		} else {
			return -1;
		}
	}

	public void translate(float dx, float dy) {
		displayMatrix.postTranslate(dx, dy);
		rectMatrix.postTranslate(dx, dy);
		resultMatrix.postTranslate(dx, dy);
		invalidate();
		// Reports the crop height at the current zoom; scale is unchanged by a pan, so only the
		// flag differs from what onSizeChanged sends.
		if (changeViewListener != null) {
			changeViewListener.onToggle((int) (cropHeight * scale), true);
		}
	}

	public void scale(float focusX, float focusY, float deltaX, float deltaY) {
		// Only deltaX is used, uniformly on both axes, and it is multiplied into scale so the zoom
		// clamping in onDraw sees the total zoom.
		float factor = 1.0f * deltaX;
		scale *= deltaX;
		displayMatrix.postScale(factor, factor, focusX, focusY);
		rectMatrix.postScale(factor, factor, focusX, focusY);
		resultMatrix.postScale(factor, factor, focusX, focusY);
		if (changeViewListener != null) {
			changeViewListener.onToggle((int) (cropHeight * scale), true);
		}

	}

	public void setPenHidden(boolean penHidden) {
		this.penHidden = penHidden;
		invalidate();
	}

	/**
	 * Replaces the mask with a blank one; cropWidth and cropHeight are only non-zero after
	 * onSizeChanged has initialised the layout.
	 */
	public void resetBitmap() {
		BitmapUtil.recycle(resultBitmap);
		resultBitmap = Bitmap.createBitmap(cropWidth, cropHeight,
				Bitmap.Config.ARGB_8888);
		resultCanvas = new Canvas(resultBitmap);
	}

	public void setPivot(float x, float y) {
		pivotX = x;
		pivotY = y;
	}

	public void setDrawPen(boolean drawPen) {
		this.drawPen = drawPen;
	}

	public void recycle() {
        BitmapUtil.recycle(bitmap);
        BitmapUtil.recycle(resultBitmap);
	}

	/**
	 * 巨眼
	 */
	public void applyZoomEyes(float x, float y) {
		// Inverting displayMatrix takes the view point back to bitmap pixels, so param[0] and
		// param[1] fall within 0..1 when the touch is on the image.
		float[] vec = new float[] { x, y };
		Matrix inv = new Matrix();
		displayMatrix.invert(inv);
		inv.mapPoints(vec);
		if (this.zoomEyesListener != null) {
			float[] param = new float[4];
			param[0] = vec[0] / bitmapWidth;
			param[1] = vec[1] / bitmapHeight;
			Debug.log(TAG, "mBitmapWidth = " + bitmapWidth + "mScale = " + scale
					+ "bmpScale = " + bmpScale);
			Debug.log(TAG, "penSize = " + penSize + "(mBitmapWidth/bmpScale*mScale) = " + (bitmapWidth/bmpScale*scale));
			// bitmapWidth/bmpScale*scale is the on-screen width of the image, so the radius is a
			// fraction of it, e.g. 3000/2.5*1 = 1200 and penSize 15 gives 0.0125.
			param[2] = (float) penSize / (bitmapWidth/bmpScale*scale);
			param[3] = 60;
			this.zoomEyesListener.onPointsChanged(param);
		}

	}

	public void finishTouch() {
		// A pending report is sent only if auto-adjust was switched off by setChangeViewListener;
		// from then on onDraw resumes easing.
		if (!autoAdjust && changeViewListener != null) {
			changeViewListener.onToggle((int) (cropHeight * scale), true);
		}
		autoAdjust = true;
	}

	/**
	 * 曲兜
	 */
	public void drawDot(float x, float y) {
		if (resultMatrix == null || resultCanvas == null)
			return;
		float[] vec = new float[] { x, y };
		Matrix inv = new Matrix();
		// resultMatrix holds only translations and zooms, and one mask pixel equals one view pixel
		// at scale 1, so the inverse gives mask pixel coordinates directly.
		resultMatrix.invert(inv);
		inv.mapPoints(vec);
		float ratioX = vec[0] / cropWidth;
		float ratioY = vec[1] / cropHeight;
		// Points whose ratio falls outside 0..1 lie off the mask and are dropped silently, without
		// notifying the listener.
		if (ratioX < 0 || ratioY < 0 || ratioX > 1 || ratioY > 1) {
			// do not draw on resultBitmap out of bound
		} else {
			Paint p = new Paint();
			p.setColor(Color.RED);
			p.setStyle(Paint.Style.FILL);
			Debug.log(TAG, " penSize/mScale = " + (penSize / scale)+"penSize = "+penSize+"mScale = "+scale);
			// The radius is divided by scale so the dot matches the on-screen cursor, e.g. penSize
			// 15, density 2 and scale 1.5 give 10 mask pixels, which show as 15 view pixels.
			resultCanvas.drawCircle(vec[0], vec[1], penSize*DeviceUtil.getDensity()/ scale / 2, p);
			if (quDouListener != null) {
				// The same mask instance is passed after every dot, so the listener sees all dots
				// drawn so far.
				quDouListener.onBitmap(resultBitmap);
			}
		}
	}

	public void setCurrentPoint(float x, float y) {
		currentX = x;
		currentY = y;
		Debug.log(TAG, "getCurrentPoint x = "+x+"y = "+y);
		invalidate();
	}

	public float getScale() {
		return scale;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (BitmapUtil.isAvailable(bitmap)) {
			canvas.drawBitmap(bitmap, displayMatrix, bitmapPaint);
		}
		// The overlay receives the current matrix and crop rectangle on every frame; when cropRect
		// is null it gets an empty rectangle.
		touchOverlay.setMatrix(displayMatrix);

		mappedRect.setEmpty();
		if (cropRect != null)
			rectMatrix.mapRect(mappedRect, cropRect);
		touchOverlay.setViewRect(mappedRect);

		if (!penHidden) {// ---------------------笔触颜色--------------------------------
			// The paints are built once, on the first draw, so their colours follow whichever
			// default listener exists at that moment and do not change afterwards.
			if (strokePaint == null) {
				strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				strokePaint.setStyle(Paint.Style.STROKE);
				if (defaultQuDouListener != null) {
					strokePaint.setColor(0xff00a2ff);
				} else if (defaultZoomEyesListener != null) {
					strokePaint.setColor(0xffa9a9a9);
				}
				strokePaint.setAntiAlias(true);
				strokePaint.setStrokeWidth(2*DeviceUtil.getDensity());
			}
			if (fillPaint == null) {
				fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				fillPaint.setStyle(Paint.Style.FILL);
				if (defaultQuDouListener != null) {
					fillPaint.setColor(0x4CFFFFFF);
				} else if (defaultZoomEyesListener != null) {
					fillPaint.setColor(0x4C080808);
				}
				fillPaint.setAntiAlias(true);
			}
			if (drawPen && canShow) {
				if (zoomEyesListener != null) {
					canvas.drawCircle(currentX, currentY, penSize, fillPaint);
					canvas.drawCircle(currentX, currentY, penSize , strokePaint);
					// The crosshair arms use integer division, so penSize 15 gives arms of 5
					// pixels on each side of the centre.
					canvas.drawLine(currentX - penSize / 3, currentY, currentX
							+ penSize / 3, currentY, strokePaint);
					canvas.drawLine(currentX, currentY - penSize / 3, currentX,
							currentY + penSize / 3, strokePaint);
				} else if (quDouListener != null) {
					// This ring has the same radius as the on-screen size of the dots drawDot
					// paints, so the cursor previews the dot.
					canvas.drawCircle(currentX, currentY,penSize*DeviceUtil.getDensity() /2, strokePaint);
				}
			}
			if (autoCenter) {
				// This pins the cursor to the view centre and also overwrites the point set by
				// setCurrentPoint until autoCenter is cleared.
				this.currentX = this.getWidth() / 2;
				this.currentY = this.getHeight() / 2;
				if (zoomEyesListener != null) {
					canvas.drawCircle(currentX, currentY, penSize, fillPaint);
					canvas.drawCircle(currentX, currentY, penSize, strokePaint);
					canvas.drawLine(currentX - penSize / 3, currentY, currentX
							+ penSize / 3, currentY, strokePaint);
					canvas.drawLine(currentX, currentY - penSize / 3, currentX,
							currentY + penSize / 3, strokePaint);
				} else if (quDouListener != null) {
					canvas.drawCircle(currentX, currentY,penSize *DeviceUtil.getDensity() / 2, strokePaint);
				}
			}

			if (autoAdjust) {// 自动调整
				// Each branch moves by a tenth of the remaining offset and calls invalidate, so
				// the motion converges over frames, e.g. a 100-pixel offset moves 10, then 9, and
				// so on; at scale 1 or below it stops once within 1 pixel. All offsets come from
				// mappedRect as measured before this frame's moves.
				if ((Math.abs((mappedRect.left + mappedRect.right) / 2f
						- viewWidth / 2) > 1
						|| Math.abs((mappedRect.top + mappedRect.bottom) / 2f
								- viewHeight / 2) > 1) && scale <= 1.0F) {
					displayMatrix
							.postTranslate(
									-((mappedRect.left + mappedRect.right) / 2f - viewWidth / 2) / 10,
									-((mappedRect.top + mappedRect.bottom) / 2f - viewHeight / 2) / 10);
					rectMatrix
							.postTranslate(
									-((mappedRect.left + mappedRect.right) / 2f - viewWidth / 2) / 10,
									-((mappedRect.top + mappedRect.bottom) / 2f - viewHeight / 2) / 10);
					resultMatrix
							.postTranslate(
									-((mappedRect.left + mappedRect.right) / 2f - viewWidth / 2) / 10,
									-((mappedRect.top + mappedRect.bottom) / 2f - viewHeight / 2) / 10);
					invalidate();
				} else if (scale > 1
						&& mappedRect.right - mappedRect.left > viewWidth
						&& mappedRect.bottom - mappedRect.top < viewHeight) {

					if (mappedRect.left > 0) {
						displayMatrix.postTranslate(
								-mappedRect.left / 10,
								-((mappedRect.top + mappedRect.bottom) / 2f - viewHeight / 2) / 10);
						rectMatrix
								.postTranslate(
										-mappedRect.left / 10,
										-((mappedRect.top + mappedRect.bottom) / 2f - viewHeight / 2) / 10);
						resultMatrix
								.postTranslate(
										-mappedRect.left / 10,
										-((mappedRect.top + mappedRect.bottom) / 2f - viewHeight / 2) / 10);
						invalidate();
					} else if (mappedRect.right < viewWidth) {
						displayMatrix
								.postTranslate(
										(viewWidth - mappedRect.right) / 10,
										-((mappedRect.top + mappedRect.bottom) / 2f - viewHeight / 2) / 10);
						rectMatrix
								.postTranslate(
										(viewWidth - mappedRect.right) / 10,
										-((mappedRect.top + mappedRect.bottom) / 2f - viewHeight / 2) / 10);
						resultMatrix
								.postTranslate(
										(viewWidth - mappedRect.right) / 10,
										-((mappedRect.top + mappedRect.bottom) / 2f - viewHeight / 2) / 10);
						invalidate();
					} else {
						displayMatrix
								.postTranslate(
										0,
										-((mappedRect.top + mappedRect.bottom) / 2f - viewHeight / 2) / 10);
						rectMatrix
								.postTranslate(
										0,
										-((mappedRect.top + mappedRect.bottom) / 2f - viewHeight / 2) / 10);
						resultMatrix
								.postTranslate(
										0,
										-((mappedRect.top + mappedRect.bottom) / 2f - viewHeight / 2) / 10);
						invalidate();
					}
				} else if (scale > 1
						&& mappedRect.right - mappedRect.left < viewWidth
						&& mappedRect.bottom - mappedRect.top > viewHeight) {
					if (mappedRect.top > 0) {
						displayMatrix
								.postTranslate(
										-((mappedRect.right + mappedRect.left) / 2f - viewWidth / 2) / 10,
										-mappedRect.top / 10);
						rectMatrix
								.postTranslate(
										-((mappedRect.right + mappedRect.left) / 2f - viewWidth / 2) / 10,
										-mappedRect.top / 10);
						resultMatrix
								.postTranslate(
										-((mappedRect.right + mappedRect.left) / 2f - viewWidth / 2) / 10,
										-mappedRect.top / 10);
						invalidate();
					} else if (mappedRect.bottom < viewHeight) {
						displayMatrix
								.postTranslate(
										-((mappedRect.right + mappedRect.left) / 2f - viewWidth / 2) / 10,
										-(mappedRect.bottom - viewHeight) / 10);
						rectMatrix
								.postTranslate(
										-((mappedRect.right + mappedRect.left) / 2f - viewWidth / 2) / 10,
										-(mappedRect.bottom - viewHeight) / 10);
						resultMatrix
								.postTranslate(
										-((mappedRect.right + mappedRect.left) / 2f - viewWidth / 2) / 10,
										-(mappedRect.bottom - viewHeight) / 10);
						invalidate();
					} else {
						displayMatrix
								.postTranslate(
										-((mappedRect.right + mappedRect.left) / 2f - viewWidth / 2) / 10,
										0);
						rectMatrix.postTranslate(
								-((mappedRect.right + mappedRect.left) / 2f - viewWidth / 2) / 10,
								0);
						resultMatrix
								.postTranslate(
										-((mappedRect.right + mappedRect.left) / 2f - viewWidth / 2) / 10,
										0);
						invalidate();
					}
				} else if (scale > 1
						&& mappedRect.right - mappedRect.left > viewWidth
						&& mappedRect.bottom - mappedRect.top > viewHeight) {
					if (mappedRect.top > 0) {
						displayMatrix.postTranslate(0, -mappedRect.top / 10);
						rectMatrix.postTranslate(0, -mappedRect.top / 10);
						resultMatrix.postTranslate(0, -mappedRect.top / 10);
						invalidate();
					}
					if (mappedRect.bottom < viewHeight) {
						displayMatrix.postTranslate(0,
								(viewHeight - mappedRect.bottom) / 10);
						rectMatrix.postTranslate(0,
								(viewHeight - mappedRect.bottom) / 10);
						resultMatrix.postTranslate(0,
								(viewHeight - mappedRect.bottom) / 10);
						invalidate();
					}
					if (mappedRect.left > 0) {
						displayMatrix.postTranslate(-mappedRect.left / 10, 0);
						rectMatrix.postTranslate(-mappedRect.left / 10, 0);
						resultMatrix.postTranslate(-mappedRect.left / 10, 0);
						invalidate();
					}
					if (mappedRect.right < viewWidth) {
						displayMatrix.postTranslate((viewWidth - mappedRect.right) / 10,
								0);
						rectMatrix.postTranslate((viewWidth - mappedRect.right) / 10,
								0);
						resultMatrix.postTranslate(
								(viewWidth - mappedRect.right) / 10, 0);
						invalidate();
					}

				}
			}

			// Below 0.8 the zoom is multiplied by the eighth root of the shortfall around the
			// pivot on each frame, e.g. scale 0.5 gives 1.6^(1/8) ≈ 1.06 and scale becomes about
			// 0.53; above 3.0 the fourth root is used, e.g. scale 4 becomes about 3.72. Like the
			// easing, this runs only while the pen is shown.
			if (this.scale - 0.8f < -0.001f) {
				float factor = (float) Math.sqrt(Math.sqrt(Math
						.sqrt(0.8f / this.scale)));
				scale *= factor;
				displayMatrix.postScale(factor, factor, pivotX, pivotY);
				rectMatrix.postScale(factor, factor, pivotX, pivotY);
				resultMatrix.postScale(factor, factor, pivotX, pivotY);
				invalidate();
			} else if (this.scale - 3.0f > 0.001f) {
				float factor = (float) Math.sqrt(Math
						.sqrt(3.0f / this.scale));
				scale *= factor;
				displayMatrix.postScale(factor, factor, pivotX, pivotY);
				rectMatrix.postScale(factor, factor, pivotX, pivotY);
				resultMatrix.postScale(factor, factor, pivotX, pivotY);
				invalidate();
			}

		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The layout is built only on the first size change that finds a bitmap, and later resizes
		// are ignored; e.g. a 3000x2000 bitmap in 1080x1920 gives a 1080x720 crop at left 0, top
		// 600.
		if (!sizeInitialized && BitmapUtil.isAvailable(bitmap)) {
			this.viewWidth = w;
			this.viewHeight = h;
			bmpScale = fitScale(viewWidth, viewHeight, bitmap
					.getWidth(), bitmap.getHeight());
			displayMatrix.setScale(1 / bmpScale, 1 / bmpScale);
			cropWidth = (int) (bitmapWidth / bmpScale);
			cropHeight = (int) (bitmapHeight / bmpScale);

			int left = (viewWidth - cropWidth) / 2;
			int top = (viewHeight - cropHeight) / 2;

			// cropRect is already in view coordinates, so rectMatrix starts as identity, while
			// resultMatrix only needs the offset because the mask is already at view scale.
			cropRect = new RectF(left, top, left + cropWidth, top + cropHeight);
			displayMatrix.postTranslate(left, top);
			resultMatrix.postTranslate(left, top);

			resultBitmap = Bitmap.createBitmap(cropWidth, cropHeight,
					Bitmap.Config.ARGB_8888);
			resultCanvas = new Canvas(resultBitmap);
			scale = 1.0f;
			sizeInitialized = true;

			if (changeViewListener != null) {
				// Sends the unscaled crop height with false, unlike the pan and zoom reports,
				// which send true.
				changeViewListener.onToggle(cropHeight, false);
			}
		}
	}

	public void setBitmap(Bitmap bitmap) {
		// A null bitmap is ignored; a different previous bitmap is recycled. After the layout
		// exists, a new bitmap is drawn with the existing matrix and crop.
		if (bitmap != null) {
			if (this.bitmap != bitmap) {
                BitmapUtil.recycle(this.bitmap);
			}
			this.bitmap = bitmap;
			touchOverlay.setBitmap(this.bitmap);
			bitmapWidth = this.bitmap.getWidth();
			bitmapHeight = this.bitmap.getHeight();

		}
	}

	public void setCanShow(boolean canShow) {
		this.canShow = canShow;
	}

	public void setChangeViewListener(OnToggleListener changeViewListener) {
		this.autoAdjust = false;
		this.changeViewListener = changeViewListener;
	}

	public void setOnQuDouListener(OnBitmapReadyListener quDouListener) {
		this.quDouListener = quDouListener;
		// Only the first non-null listener becomes the default, so passing null later disables the
		// mode without forgetting how to restore it.
		if (defaultQuDouListener == null) {
			this.defaultQuDouListener = quDouListener;
		}
	}

	public void setOnZoomEyesListener(OnPointsChangedListener zoomEyesListener) {
		this.zoomEyesListener = zoomEyesListener;
		if (defaultZoomEyesListener == null) {
			this.defaultZoomEyesListener = zoomEyesListener;
		}
	}

	/**
	 * Enabling restores both default listeners at once, so if both were ever registered,
	 * getListenerType reports 1.
	 */
	public void setOperateEnable(boolean enable) {
		this.setOnQuDouListener(enable ? defaultQuDouListener : null);
		this.setOnZoomEyesListener(enable ? defaultZoomEyesListener : null);
		this.touchOverlay.setCanShow(enable);
	}

}
