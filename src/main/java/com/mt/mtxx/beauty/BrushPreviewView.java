/*
 * Renders the magnifier shown in BrushTouchHandler's popup. It takes the part of
 * eyesView.editBitmap under a square of side 2*popupSize around the touch point and stretches it
 * over the view. It then draws the brush cursor and a frame on top. The square is kept inside
 * borderRect, and the shift this needs is written back to the handler's offsetX/offsetY. onDraw
 * reads the handler's touch point, rectangles and imageMatrix, and stores its lazily built paints
 * there. imageMatrix must be set through setImageMatrix before the first draw, because it is
 * inverted here.
 */
package com.mt.mtxx.beauty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.renvozo.library.util.device.DeviceUtil;

class BrushPreviewView extends View {
	final BrushTouchHandler controller;
	private Paint paint;

	public BrushPreviewView(BrushTouchHandler owner, Context context) {
		super(context);
		this.paint = new Paint();
		this.controller = owner;
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(0xFF008000);
		paint.setStyle(Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float[] src = new float[] { controller.touchX, controller.touchY };
		Matrix m = new Matrix();
		// The inverse maps view coordinates back to bitmap pixels, which is what the drawBitmap
		// source rectangle needs.
		controller.imageMatrix.invert(m);
		m.mapPoints(src);
		canvas.save();
		RectF interested = new RectF();

		// Centers the square on the touch. For example, touchY 30 with popupSize 90 gives top -60,
		// and with borderRect.top 0 the check below shifts it down 60, leaving offsetY at 60.
		controller.popupRect.offsetTo(controller.touchX - BrushTouchHandler.popupSize,
				controller.touchY - BrushTouchHandler.popupSize);
		controller.offsetX = 0;
		controller.offsetY = 0;
		if (controller.popupRect.top < controller.borderRect.top) {
			controller.offsetY = controller.borderRect.top
					- controller.popupRect.top;
			controller.popupRect.offset(0, controller.offsetY);
		}
		// Bottom is tested after top, so if the square is taller than borderRect, the bottom shift
		// replaces the top one in offsetY; right likewise wins over left.
		if (controller.popupRect.bottom > controller.borderRect.bottom) {
			controller.offsetY = controller.borderRect.bottom
					- controller.popupRect.bottom;
			controller.popupRect.offset(0, controller.offsetY);
		}
		if (controller.popupRect.left < controller.borderRect.left) {
			controller.offsetX = controller.borderRect.left
					- controller.popupRect.left;
			controller.popupRect.offset(controller.offsetX, 0);
		}
		if (controller.popupRect.right > controller.borderRect.right) {
			controller.offsetX = controller.borderRect.right
					- controller.popupRect.right;
			controller.popupRect.offset(controller.offsetX, 0);
		}
		m.mapRect(interested, controller.popupRect);
		RectF target = new RectF(0, 0, BrushTouchHandler.popupSize * 2,
				BrushTouchHandler.popupSize * 2);
		// The source bounds are truncated to int and stretched to the whole target square, so the
		// magnification follows the image's on-screen scale.
		canvas.drawBitmap(controller.eyesView.editBitmap, new Rect(
				(int) interested.left, (int) interested.top,
				(int) interested.right, (int) interested.bottom), target,
				paint);
		canvas.restore();

		Paint textPaint = new Paint(Color.BLACK);
		textPaint.setStyle(Style.FILL);

		// These paints are built once and kept on the handler, so later setup changes apply only
		// if the field is reset to null.
		if (controller.strokePaint == null) {
			controller.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			controller.strokePaint.setStyle(Style.STROKE);
			controller.strokePaint.setColor(0xFFFFFFFF);

			controller.strokePaint.setStrokeWidth(2f);
		}

		if (controller.fillPaint == null) {
			controller.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			controller.fillPaint.setStyle(Style.FILL);
			controller.fillPaint.setColor(0x7FFF7F00);
		}
		if (controller.borderPaint == null) {
			controller.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			controller.borderPaint.setStyle(Style.STROKE);
			controller.borderPaint.setColor(0xFFFFFFFF);
			controller.borderPaint.setStrokeWidth(DeviceUtil.getDensity() * 2.0F);
		}

		// Subtracting the clamp shift moves the cursor from the center back under the finger; in
		// the example above it lands at 90 - 60 = 30 in a 180-pixel view.
		float centerX = this.getWidth() / 2 - controller.offsetX;
		float centerY = this.getHeight() / 2 - controller.offsetY;
		canvas.drawCircle(centerX, centerY, controller.eyesView.penSize / 2,
				controller.fillPaint);
		// The outline is drawn after the fill so it stays on top.
		canvas.drawCircle(centerX, centerY, controller.eyesView.penSize / 2,
				controller.strokePaint);
		canvas.drawRect(target, controller.borderPaint);
	}

}
