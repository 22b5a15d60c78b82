/*
 * Lets the user paint one stroke at a time on a picture and sends it out as a mask. Touch points
 * go through the inverse of displayMatrix into picture pixels, so the path, the width and the
 * final mask line up with the picture at any zoom. onTouchEvent tracks whether one finger draws or
 * two zoom. startStroke, moveStroke and endStroke build the stroke, and onDraw shows it. The
 * listener gets onProcessStart, then onProcessEnd, and onBitmapReady for a stroke that ends
 * normally.
 */
package com.mt.mtxx.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;

/**
 * 涂抹蒙版视图: shows the picture, lets one finger paint a stroke on it and two fingers zoom and
 * move it. When a stroke ends, a mask of the picture's size holding just that stroke goes to the
 * listener.
 */
public class DrawMaskView extends View {

	/** Stroke width on screen, in dp, whatever the zoom. */
	private static final float PEN_SIZE = 20f;
	/**
	 * Upper bound of zoom, the user's scale over the fitted size; the lower bound is 1.
	 */
	private static final float MAX_ZOOM = 4f;

	private Bitmap bitmap;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint shownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Picture to view: the fit into the view, then the user's zoom and move. */
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Pinch and pan in view pixels, applied after the fit; zoom holds the scale it carries.
	 */
	private final Matrix userMatrix = new Matrix();
	private float zoom = 1f;

	private boolean allowDraw = true;
	private PaintMode paintMode = PaintMode.PAINT;
	/** Colour of the stroke while it is drawn. */
	private int paintColor = Color.WHITE;
	/** Colour the stroke has in the mask; its alpha is how strongly the tool works there. */
	private int strokeArgb = Color.argb(0xff, 0xff, 0, 0);
	private ImageResultListener maskListener;

	private TouchMode touchMode = TouchMode.UNDEFINED;
	private FingerCount fingerCount = FingerCount.UNDEFINED;
	/** The stroke being drawn, in picture pixels; null when none. */
	private BrushStroke stroke;
	private float lastX, lastY;
	private float lastDistance;
	private float lastMidX, lastMidY;

	public DrawMaskView(Context context) {
		super(context);
		init();
	}

	public DrawMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		shownPaint.setStyle(Paint.Style.STROKE);
		shownPaint.setStrokeJoin(Paint.Join.ROUND);
		shownPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * A null bitmap is ignored; a new bitmap replaces the old one, which is recycled.
	 */
	public void setBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			if (this.bitmap != bitmap) {
				BitmapUtil.recycle(this.bitmap);
			}
			this.bitmap = bitmap;
		}
	}

	/**
	 * With false, one finger no longer paints; two fingers still zoom.
	 */
	public void setAllowDraw(boolean allowDraw) {
		this.allowDraw = allowDraw;
	}

	public void usePaintMode() {
		paintMode = PaintMode.PAINT;
	}

	public void setPaintColor(int color) {
		paintColor = color;
	}

	public void setStrokeArgb(int a, int r, int g, int b) {
		strokeArgb = Color.argb(a, r, g, b);
	}

	public void setOnMaskListener(ImageResultListener listener) {
		maskListener = listener;
	}

	/**
	 * Rebuilt from scratch on each call, so a change of view size or picture is picked up. For a
	 * 2160 x 2160 picture in a 1080 x 1440 view, the scale is min(0.5, 0.667) = 0.5, and the
	 * picture sits 180 px from the top.
	 */
	private void updateDisplayMatrix() {
		displayMatrix.reset();
		if (BitmapUtil.isAvailable(bitmap) && getWidth() > 0 && getHeight() > 0) {
			float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
			displayMatrix.setScale(scale, scale);
			displayMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
					(getHeight() - bitmap.getHeight() * scale) / 2);
		}
		// Applied last, so pinch pivots and pans act in view pixels over the fitted picture. With
		// no usable picture or size, the matrix is the user part alone.
		displayMatrix.postConcat(userMatrix);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!BitmapUtil.isAvailable(bitmap)) {
			return;
		}
		updateDisplayMatrix();
		canvas.drawBitmap(bitmap, displayMatrix, bitmapPaint);
		if (stroke != null) {
			canvas.save();
			// The path is in picture pixels, so the canvas takes the picture's matrix and the
			// stroke scales with it.
			canvas.concat(displayMatrix);
			shownPaint.setColor(paintColor);
			// The shown stroke is see-through at stroke.alpha, while the mask gets strokeArgb with
			// its own alpha.
			shownPaint.setAlpha((int) (stroke.alpha * 255));
			shownPaint.setStrokeWidth(stroke.width);
			canvas.drawPath(stroke.path, shownPaint);
			canvas.restore();
		}
	}

	/** A view point in picture pixels. */
	private float[] toBitmap(float x, float y) {
		float[] point = {x, y};
		Matrix inverse = new Matrix();
		displayMatrix.invert(inverse);
		inverse.mapPoints(point);
		return point;
	}

	private void startStroke(float x, float y) {
		// Rebuilt here because the touch may come before any draw has set the matrix.
		updateDisplayMatrix();
		float[] p = toBitmap(x, y);
		stroke = new BrushStroke();
		stroke.path = new Path();
		stroke.path.moveTo(p[0], p[1]);
		stroke.color = strokeArgb;
		stroke.alpha = 0.5f;
		// Keeps the pen the same size on screen at any zoom.
		stroke.width = Math.max(1, Math.round(PEN_SIZE * DeviceUtil.getDensity() / displayMatrix.mapRadius(1f)));
		// In eraser mode the mask stroke clears pixels instead of painting them.
		stroke.xfermode = paintMode == PaintMode.ERASER ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null;
		lastX = p[0];
		lastY = p[1];
		if (maskListener != null) {
			maskListener.onProcessStart();
		}
	}

	/**
	 * Each step curves through the previous point to the midpoint between it and the new one,
	 * which smooths the line. The matrix is not rebuilt, since the user matrix only changes in
	 * two-finger mode, and that mode ends the stroke.
	 */
	private void moveStroke(float x, float y) {
		float[] p = toBitmap(x, y);
		stroke.path.quadTo(lastX, lastY, (p[0] + lastX) / 2, (p[1] + lastY) / 2);
		lastX = p[0];
		lastY = p[1];
	}

	/**
	 * Ends the stroke; with finish, its mask goes to the listener, otherwise it is dropped.
	 */
	private void endStroke(boolean finish) {
		// stroke is cleared first, so onDraw stops showing it even when no listener is set.
		BrushStroke done = stroke;
		stroke = null;
		if (maskListener == null) {
			return;
		}
		// Pairs with the onProcessStart of startStroke, and is sent for dropped strokes too.
		maskListener.onProcessEnd();
		if (finish && BitmapUtil.isAvailable(bitmap)) {
			// Carries the path from the last curve's end to the last touch point, which the
			// midpoint curves never reach.
			done.path.lineTo(lastX, lastY);
			// A new transparent bitmap of the picture's size, so each mask holds this one stroke
			// only.
			Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setColor(done.color);
			paint.setStrokeWidth(done.width);
			paint.setXfermode(done.xfermode);
			new Canvas(mask).drawPath(done.path, paint);
			maskListener.onBitmapReady(mask);
		}
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				fingerCount = FingerCount.FINGER_1;
				if (allowDraw && BitmapUtil.isAvailable(bitmap)) {
					touchMode = TouchMode.DRAW;
					startStroke(event.getX(), event.getY());
				} else {
					// With drawing turned off or no picture, a lone finger does nothing.
					touchMode = TouchMode.UNDEFINED;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				fingerCount = FingerCount.FINGER_2;
				// A second finger turns the stroke into a zoom; the stroke is dropped.
				if (touchMode == TouchMode.DRAW) {
					endStroke(false);
				}
				touchMode = TouchMode.DRAG_SCALE;
				lastDistance = distance(event);
				lastMidX = (event.getX(0) + event.getX(1)) / 2;
				lastMidY = (event.getY(0) + event.getY(1)) / 2;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == TouchMode.DRAW) {
					moveStroke(event.getX(), event.getY());
				} else if (touchMode == TouchMode.DRAG_SCALE && fingerCount == FingerCount.FINGER_2
						&& event.getPointerCount() >= 2) {
					float midX = (event.getX(0) + event.getX(1)) / 2;
					float midY = (event.getY(0) + event.getY(1)) / 2;
					float newDistance = distance(event);
					// Distances under 10 px are skipped so a near-zero divisor cannot blow up the
					// ratio; the pan below still applies.
					if (lastDistance > 10f && newDistance > 10f) {
						// The zoom stays between the fitted size and MAX_ZOOM times it.
						float scale = Math.max(1f, Math.min(MAX_ZOOM, zoom * newDistance / lastDistance)) / zoom;
						// At zoom 3, with the fingers spreading from 100 to 200 px, min(4, 6)
						// gives 4, so scale is 4/3 and zoom ends at 4.
						zoom *= scale;
						userMatrix.postScale(scale, scale, midX, midY);
					}
					userMatrix.postTranslate(midX - lastMidX, midY - lastMidY);
					lastDistance = newDistance;
					lastMidX = midX;
					lastMidY = midY;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger left behind neither paints nor moves the picture.
				fingerCount = FingerCount.FINGER_1;
				touchMode = TouchMode.UNDEFINED;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (touchMode == TouchMode.DRAW) {
					// Only ACTION_UP delivers the mask; a cancelled gesture drops the stroke.
					endStroke(event.getAction() == MotionEvent.ACTION_UP);
				}
				fingerCount = FingerCount.UNDEFINED;
				touchMode = TouchMode.UNDEFINED;
				break;
			default:
				break;
		}
		invalidate();
		// Always true, so the view gets every later event of the gesture.
		return true;
	}
}
