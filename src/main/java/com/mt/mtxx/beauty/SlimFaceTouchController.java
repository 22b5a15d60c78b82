/*
 * Turns touches on the slim-face view into pushes and zooms. A one-finger drag moves
 * SlimFaceView's start and end markers, and on release it hands the range to dispatchSlimRange. A
 * two-finger pinch scales and pans the view through zoomAt and translateBy. A popup in a top
 * corner shows the area around the finger, drawn from the view's bitmap through the matrix and
 * image rectangle the view passes in, and it jumps to the other corner when the finger reaches it.
 */
package com.mt.mtxx.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;

/**
 * 瘦脸触摸控制: one finger draws a push from where it goes down to where it goes up, shown
 * unhidden in a popup; two fingers zoom and move the picture.
 */
public class SlimFaceTouchController implements View.OnTouchListener {

	/** Half the popup's edge. */
	static int magnifierRadius = DeviceUtil.getScreenWidth() / 6;
	/** The popup always shows at this screen y; only x moves. */
	static final int yOffset = (int) (47f * DeviceUtil.getDensity());

	private final SlimFaceView faceView;
	/**
	 * DRAW from the first finger until release or a second finger; PINCHZOOM only when two fingers
	 * start more than 10 px apart.
	 */
	private TouchMode2 mode = TouchMode2.UNDEFINED;
	private boolean popupEnabled = true;
	private Matrix matrix;
	private final RectF imageRect = new RectF();

	private float startX, startY;
	private float touchX, touchY;
	/**
	 * Finger spacing at the previous pinch step; each step scales by the new spacing over this
	 * one.
	 */
	private float pinchDistance = 1f;
	private final PointF currentCenter = new PointF();
	private final PointF lastCenter = new PointF();

	private final MagnifierContent contentView;
	private final PopupWindow popup;
	private final Point offset = new Point(0, 0);

	/**
	 * Shown 250 ms after the finger goes down, so a tap or the start of a pinch cancels it first.
	 */
	private final Runnable showRunnable = new Runnable() {
		@Override
		public void run() {
			// Checked when the delay ends, so disabling the popup in the meantime still stops it.
			if (popupEnabled) {
				popup.showAtLocation(faceView, Gravity.LEFT | Gravity.TOP, offset.x, yOffset);
			}
		}
	};

	public SlimFaceTouchController(Context context, SlimFaceView faceView) {
		this.faceView = faceView;
		contentView = new MagnifierContent(context);
		// A square twice magnifierRadius wide, which is a third of the screen width: 360 px on a
		// 1080 px screen.
		popup = new PopupWindow(contentView, magnifierRadius * 2, magnifierRadius * 2);
		popup.setAnimationStyle(android.R.style.Animation_Toast);
	}

	/** The picture-to-view matrix of the slim view, for the popup. */
	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
		contentView.postInvalidate();
	}

	/** Where the picture is shown in the slim view. */
	public void setImageRect(RectF rect) {
		imageRect.set(rect);
	}

	public void setPopupEnabled(boolean enabled) {
		popupEnabled = enabled;
	}

	private float getPinchDistance(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
	}

	private void dismissPopup() {
		try {
			popup.dismiss();
		} catch (Exception e) {
			Debug.logException(e);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int[] position = new int[2];
		v.getLocationOnScreen(position);
		float x = event.getX();
		float y = event.getY();

		// The popup moves to the other top corner when the finger comes under it.
		if (x < magnifierRadius * 2 && y < magnifierRadius * 2) {
			// With a 360 px popup, a finger in the view's top-left 360 x 360 square sends the
			// popup to the right edge, and the top-right square sends it back to the left;
			// elsewhere it stays put.
			offset.set(v.getWidth() - magnifierRadius * 2 + position[0], position[1]);
		} else if (x > v.getWidth() - magnifierRadius * 2 && y < magnifierRadius * 2) {
			offset.set(position[0], position[1]);
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchX = startX = x;
				touchY = startY = y;
				mode = TouchMode2.DRAW;
				// The start and final points begin equal, and only the start marker shows until
				// the finger moves.
				faceView.setStartPoint(x, y);
				faceView.setFinalPoint(x, y);
				faceView.setStartEnabled(true);
				faceView.setEndEnabled(false);
				// Drops a show still pending from an earlier touch before scheduling this one.
				v.removeCallbacks(showRunnable);
				v.postDelayed(showRunnable, 250);
				contentView.invalidate();
				break;

			case MotionEvent.ACTION_MOVE:
				if (mode == TouchMode2.PINCHZOOM) {
					float newDist = getPinchDistance(event);
					// Skips steps under 10 px. With one finger left after ACTION_POINTER_UP the
					// distance is 0, so the remaining finger neither zooms nor draws.
					if (newDist > 10f) {
						// The controls stay hidden for the rest of the pinch and come back on
						// ACTION_UP.
						faceView.setControlsHidden(true);
						// Each step scales by the ratio to the previous step, about the point
						// halfway between the last and the current midpoint.
						float scale = newDist / pinchDistance;
						// Spreading from 200 to 220 px scales this step by 1.1; the midpoints
						// found here also pan the view.
						midPoint(currentCenter, event);
						float centerX = (lastCenter.x + currentCenter.x) / 2;
						float centerY = (lastCenter.y + currentCenter.y) / 2;
						faceView.setPivot(centerX, centerY);
						faceView.zoomAt(centerX, centerY, scale, scale);
						faceView.translateBy(currentCenter.x - lastCenter.x, currentCenter.y - lastCenter.y);
						pinchDistance = newDist;
						lastCenter.set(currentCenter);
					}
				} else if (mode == TouchMode2.DRAW) {
					touchX = x;
					touchY = y;
					faceView.setFinalPoint(x, y);
					faceView.setEndEnabled(true);
				}
				popup.update(offset.x, yOffset, -1, -1);
				contentView.invalidate();
				break;

			case MotionEvent.ACTION_UP:
				// Keeps a popup that has not yet shown from appearing after the finger has left.
				v.removeCallbacks(showRunnable);
				// A finger that went down and up at one point pushes nothing.
				if (mode == TouchMode2.DRAW && (x != startX || y != startY)) {
					faceView.dispatchSlimRange(startX, startY, x, y);
				}
				faceView.setStartEnabled(false);
				faceView.setEndEnabled(false);
				faceView.setControlsHidden(false);
				faceView.finishAdjust();
				dismissPopup();
				mode = TouchMode2.UNDEFINED;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger drops the push and, if the fingers are apart, starts a pinch.
				v.removeCallbacks(showRunnable);
				dismissPopup();
				faceView.setStartEnabled(false);
				faceView.setEndEnabled(false);
				// Measured from the two fingers now down; under 10 px the gesture stays idle, so
				// neither a push nor a pinch follows.
				pinchDistance = getPinchDistance(event);
				if (pinchDistance > 10f) {
					midPoint(lastCenter, event);
					mode = TouchMode2.PINCHZOOM;
				} else {
					mode = TouchMode2.UNDEFINED;
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				v.removeCallbacks(showRunnable);
				faceView.finishAdjust();
				break;

			default:
				break;
		}
		return true;
	}

	/**
	 * Content of the popup: the part of the picture under the finger, with the brush ring.
	 */
	private class MagnifierContent extends View {
		private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		MagnifierContent(Context context) {
			super(context);
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setColor(0xFFA9A9A9);
			ringPaint.setStrokeWidth(2 * DeviceUtil.getDensity());
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setColor(Color.WHITE);
			framePaint.setStrokeWidth(2 * DeviceUtil.getDensity());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Bitmap bitmap = faceView.bitmap;
			if (!BitmapUtil.isAvailable(bitmap) || matrix == null) {
				return;
			}
			// The area around the finger, kept inside the shown picture where it fits.
			RectF area = new RectF(touchX - magnifierRadius, touchY - magnifierRadius,
					touchX + magnifierRadius, touchY + magnifierRadius);
			// Shifted only on the axes where the picture is at least as large as the area. With
			// imageRect.left 0, touchX 50 and a radius of 180, the area moves right by 130 to
			// start at 0.
			if (imageRect.width() >= area.width()) {
				area.offset(Math.max(0, imageRect.left - area.left) + Math.min(0, imageRect.right - area.right), 0);
			}
			if (imageRect.height() >= area.height()) {
				area.offset(0, Math.max(0, imageRect.top - area.top) + Math.min(0, imageRect.bottom - area.bottom));
			}
			Matrix inverse = new Matrix();
			matrix.invert(inverse);
			RectF source = new RectF();
			// The inverse matrix turns the view area into the picture pixels shown there.
			inverse.mapRect(source, area);
			RectF target = new RectF(0, 0, magnifierRadius * 2, magnifierRadius * 2);
			// The area and the target are both twice magnifierRadius wide, so the popup shows the
			// view's own scale. Offsets from the area's corner are therefore popup pixels, as the
			// ring below uses.
			canvas.drawBitmap(bitmap, new Rect((int) source.left, (int) source.top, (int) source.right,
					(int) source.bottom), target, bitmapPaint);
			canvas.drawCircle(touchX - area.left, touchY - area.top, SlimFaceActivity.getBrushRadius() / 2, ringPaint);
			canvas.drawRect(target, framePaint);
		}
	}
}
