/*
 * Drives a touch-to-draw view with a magnifier. A single finger moves a pen point on the
 * MagnifierView; after a 250 ms hold, a square PopupWindow appears whose content view renders the
 * area around the finger. Lifting that finger draws a dot and applies the zoom-eyes effect at the
 * lift point. A second finger dismisses the magnifier and switches to pinch zoom. The popup jumps
 * to the opposite top corner when the finger enters the corner it covers, and it shrinks to fit
 * views smaller than its default size.
 */
package com.mt.mtxx.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;

/**
 * 放大镜偏移量 放大镜滑动 自定位置
 * 
 */
public class MagnifierTouchListener implements View.OnTouchListener {

	/**
	 * Shared by all instances and changed by updateSize; the popup side is always twice this
	 * value.
	 */
	static int magnifierRadius = DeviceUtil.getScreenWidth() / 6;
	/**
	 * The popup's fixed vertical screen position: 47 dp scaled by screen density.
	 */
	static final int yOffset = (int) (47f * DeviceUtil.getDensity());
	float startX, startY;
	private TouchMode2 mode = TouchMode2.UNDEFINED;
	/**
	 * Bounds supplied by setViewRect, which updateSize uses to fit the magnifier.
	 */
	RectF viewRect = new RectF();
	private float pinchDistance = 1.0f;
	private PointF currentCenter = new PointF();
	private PointF lastCenter = new PointF();

	private MagnifierView2 contentView;

	MagnifierView        magnifierView;

	boolean              canShow;

	Bitmap               bitmap;
	private Context      context;
	float                touchX;
	float                touchY;
	Matrix               matrix;
	PopupWindow          popup;
	//实际的显示位置
	Point                offset;
	//大小
	RectF popupRect;
	Paint borderPaint;
	Paint linePaint;
	Paint ringPaint;

	/**
	 * Screen position of the touched view, refreshed on every event so the popup offset is in
	 * screen coordinates.
	 */
	private int mViewOffX;
	private int mViewOffY;
	
	public MagnifierTouchListener(Context context,
			MagnifierView magnifierView) {
		super();
		this.canShow = true;
		this.magnifierView = magnifierView;
		this.context = context;
		this.offset = new Point(0, 0);
		contentView = new MagnifierView2(this, this.context);
		popup = new PopupWindow(contentView, magnifierRadius << 1,
				magnifierRadius << 1);
		popup.setAnimationStyle(android.R.style.Animation_Toast);
		popupRect = new RectF(0, 0, magnifierRadius << 1,
				magnifierRadius << 1);
	}

	/**
	 * Distance between the first two pointers, or 0 when fewer than two are down.
	 */
	private float getPinchDistance(MotionEvent event) {
		if (event.getPointerCount() >= 2) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		} else {
			return 0;
		}
	}

	Runnable showRunnable = new Runnable() {
		@Override
		public void run() {
			// Posted on touch-down and removed on up, cancel and pointer events, so the popup
			// appears only after a 250 ms hold.
			if (canShow && popup != null && magnifierView != null) {
				popup.showAtLocation(magnifierView, Gravity.LEFT | Gravity.TOP,
						offset.x, yOffset);
			}
		}
	};

	/**
	 * Needs at least two pointers and stores their average position in point.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * The first branch shrinks the radius to half the smaller side when the view is smaller than
	 * the popup. The second grows a reduced radius back toward screen width / 6 when the view
	 * allows it. On a 1080 px wide screen (default 180), a 300×500 view gives 150, and a later
	 * 800×1000 view gives min(400, 180) = 180. Either branch builds a new PopupWindow at the new
	 * size.
	 */
	private void updateSize() {
		if (viewRect.height() < magnifierRadius * 2
				|| viewRect.width() < magnifierRadius * 2) {
			magnifierRadius = (int) Math
					.min(viewRect.height(), viewRect.width()) / 2;

			if (popup != null) {
				popup = null;
				popup = new PopupWindow(contentView, magnifierRadius << 1,
						magnifierRadius << 1);
			} else
				popup = new PopupWindow(contentView, magnifierRadius << 1,
						magnifierRadius << 1);

			if (popupRect != null)
				popupRect.set(0, 0, magnifierRadius * 2, magnifierRadius * 2);
			else
				popupRect = new RectF(0, 0, magnifierRadius * 2,
						magnifierRadius * 2);
		} else if (magnifierRadius < DeviceUtil.getScreenWidth() / 6) {

			if (Math.min(viewRect.height(), viewRect.width()) / 2 <= DeviceUtil
					.getScreenWidth() / 6)
				magnifierRadius = (int) Math
						.min(viewRect.height(), viewRect.width()) / 2;
			else
				magnifierRadius = DeviceUtil.getScreenWidth() / 6;
			if (popup != null) {
				popup = null;
				popup = new PopupWindow(contentView, magnifierRadius << 1,
						magnifierRadius << 1);
			} else
				popup = new PopupWindow(contentView, magnifierRadius << 1,
						magnifierRadius << 1);

			if (popupRect != null)
				popupRect.set(0, 0, magnifierRadius * 2, magnifierRadius * 2);
			else
				popupRect = new RectF(0, 0, magnifierRadius * 2,
						magnifierRadius * 2);
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
		// postInvalidate lets this be called from a non-UI thread.
		contentView.postInvalidate();
	}

	public void setViewRect(RectF viewRect) {
		this.viewRect.set(viewRect);
	}

	public void setCanShow(boolean show) {
		this.canShow = show;
		// The flag is also forwarded to the magnifier view so both share the same state.
		magnifierView.setCanShow(show);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int[] position = new int[2];
		v.getLocationOnScreen(position);
		mViewOffX = position[0];
		mViewOffY = position[1];
		Debug.log("test","mViewOffX = " + mViewOffX + "mViewOffY = " + mViewOffY);

		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Coordinates are relative to the view. The offset changes only when the finger enters the
		// top-left or top-right 2r square; elsewhere the popup keeps its last corner. Only
		// offset.x is used when showing or moving the popup, since the height comes from yOffset.
		int px = (int) event.getX(), py = (int) event.getY();

		// move the popup to the opposite corner when the finger covers it
		if (px < magnifierRadius * 2 && py < magnifierRadius * 2)
			offset.set(v.getWidth() - magnifierRadius * 2 + mViewOffX,
					mViewOffY);
		else if (px > v.getWidth() - magnifierRadius * 2
				&& py < magnifierRadius * 2)
			offset.set(0 + mViewOffX,
					0 + mViewOffY);

		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			touchX = px;
			touchY = py;
			// The size is recomputed on each press so a changed viewRect takes effect before the
			// rect is centred on the finger.
			updateSize();
			popupRect.offsetTo(px - magnifierRadius, py - magnifierRadius);
			mode = TouchMode2.DRAW;
			magnifierView.setDrawPen(true);
			magnifierView.setCurrentPoint(px, py);
			v.removeCallbacks(showRunnable);
			// Removing first keeps at most one show queued.
			v.postDelayed(showRunnable, 250);
			contentView.invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == TouchMode2.PINCHZOOM) {
				Debug.trace("MSG", ">>>>ACTION_MOVE");
				float newDist = getPinchDistance(event);
				// Pointer distances of 10 px or less are ignored. The scale is the ratio to the
				// previous distance, e.g. 100 → 120 gives 1.2. The pivot lies halfway between the
				// previous and current midpoints, and the translation is how far the midpoint
				// moved.
				if (newDist > 10f) {
					magnifierView.setPenHidden(true);
					float scale = newDist / pinchDistance;
					midPoint(currentCenter, event);
					float centerX = (lastCenter.x + currentCenter.x) / 2;
					float centerY = (lastCenter.y + currentCenter.y) / 2;

					magnifierView.setPivot(centerX, centerY);
					float transX = currentCenter.x - lastCenter.x;
					float transY = currentCenter.y - lastCenter.y;
					midPoint(lastCenter, event);
					magnifierView.scale(centerX, centerY, scale, scale);
					magnifierView.translate(transX, transY);
					// Storing the new distance makes each move scale relative to the previous
					// move, not to the start of the gesture.
					pinchDistance = newDist;
					lastCenter.set(currentCenter);
				}
			} else if (mode == TouchMode2.DRAW) {

				touchX = px;
				touchY = py;
				magnifierView.setDrawPen(true);
				magnifierView.setCurrentPoint(px, py);
				popupRect.offsetTo(px - magnifierRadius, py - magnifierRadius);
			}
			// Width and height of -1 keep the popup's size, so only its position changes.
			popup.update(offset.x, yOffset, -1, -1);
			contentView.invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			v.removeCallbacks(showRunnable);
			// Only a lift that ends a drawing gesture commits a dot; a cancel or the end of a
			// pinch does not.
			if (action == MotionEvent.ACTION_UP && mode == TouchMode2.DRAW) {
				magnifierView.drawDot(px, py);
				magnifierView.applyZoomEyes(px, py);
			}
			magnifierView.setDrawPen(false);
			// Exceptions from dismiss are logged rather than propagated.
			try {
				popup.dismiss();
			} catch (Exception e) {
				Debug.logException(e);
			}
			magnifierView.setPenHidden(false);
			mode = TouchMode2.UNDEFINED;
			startX = startY = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			v.removeCallbacks(showRunnable);
			try {
				popup.dismiss();
			} catch (Exception e) {
				Debug.logException(e);
			}
			magnifierView.setDrawPen(false);
			// Fingers more than 10 px apart start pinch zoom and record the starting midpoint.
			// Closer fingers leave the mode undefined, so later moves do nothing.
			pinchDistance = getPinchDistance(event);
			if (pinchDistance > 10f) {
				midPoint(lastCenter, event);
				mode = TouchMode2.PINCHZOOM;
			} else
				mode = TouchMode2.UNDEFINED;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			v.removeCallbacks(showRunnable);
			// The mode stays as it was here; with one finger left, getPinchDistance returns 0, so
			// further moves do nothing until every finger lifts.
			magnifierView.finishTouch();
			break;
		}
		// Always consumes the event so the view receives the whole gesture.
		return true;
	}


}
