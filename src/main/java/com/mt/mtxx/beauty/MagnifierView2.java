/*
 * Draws the magnifier for MagnifierTouchListener. It maps a square around the owner's touch point
 * through the inverse of owner.matrix, copies that part of owner.bitmap into a square of side
 * 2*magnifierRadius, and adds a cursor and a frame. The square is clamped to owner.viewRect, and
 * the shift is stored in owner.startX/startY so the cursor stays over the finger. The cursor
 * follows the magnifier view's listener type: 1 draws a ring of radius penSize*density/2, 2 draws
 * a ring of radius penSize with a cross, and other values draw none. Paints are built on the first
 * draw and kept on the owner.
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

class MagnifierView2 extends View {

	/**
	 * -1 means not yet read; the type is fetched on the first draw and never refreshed.
	 */
	private int mode = -1;
	private Paint paint = new Paint();

	final MagnifierTouchListener owner;

	public MagnifierView2(MagnifierTouchListener owner, Context c) {
		super(c);
		this.owner = owner;
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(0xFF008000);
		paint.setStyle(Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.mode == -1) {
			this.mode = this.owner.magnifierView.getListenerType();
		}
		float[] src = new float[] { this.owner.touchX, this.owner.touchY };
		Matrix m = new Matrix();
		this.owner.matrix.invert(m);
		m.mapPoints(src);
		canvas.save();
		canvas.restore();
		RectF interested = new RectF();

		// For example, touchX 20 with radius 100 gives left -80, and viewRect.left 0 moves the
		// square right by 80, so startX becomes 80.
		this.owner.popupRect.offsetTo(this.owner.touchX - MagnifierTouchListener.magnifierRadius,
				this.owner.touchY - MagnifierTouchListener.magnifierRadius);
		this.owner.startX = this.owner.startY = 0;
		if (this.owner.popupRect.top < this.owner.viewRect.top) {
			this.owner.startY = this.owner.viewRect.top
					- this.owner.popupRect.top;
			this.owner.popupRect.offset(0, this.owner.startY);
		}
		if (this.owner.popupRect.bottom > this.owner.viewRect.bottom) {
			this.owner.startY = this.owner.viewRect.bottom
					- this.owner.popupRect.bottom;
			this.owner.popupRect.offset(0, this.owner.startY);
		}
		if (this.owner.popupRect.left < this.owner.viewRect.left) {
			this.owner.startX = this.owner.viewRect.left
					- this.owner.popupRect.left;
			this.owner.popupRect.offset(this.owner.startX, 0);
		}
		// Tested after left, so when the square is wider than viewRect, the right shift is the one
		// kept in startX.
		if (this.owner.popupRect.right > this.owner.viewRect.right) {
			this.owner.startX = this.owner.viewRect.right
					- this.owner.popupRect.right;
			this.owner.popupRect.offset(this.owner.startX, 0);
		}
		// Gives the square in bitmap coordinates; its bounds are truncated to int for the source
		// rectangle.
		m.mapRect(interested, this.owner.popupRect);
		RectF target = new RectF(0, 0, MagnifierTouchListener.magnifierRadius
				* 2, MagnifierTouchListener.magnifierRadius * 2);
		canvas.save();
		canvas.drawBitmap(this.owner.bitmap, new Rect((int) interested.left,
				(int) interested.top, (int) interested.right,
				(int) interested.bottom), target, this.paint);
		canvas.restore();

		if (this.owner.ringPaint == null) {
			this.owner.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.owner.ringPaint.setStyle(Style.STROKE);
			// The colour comes from the mode at creation time; for other modes it stays Paint's
			// default black.
			if (this.mode == 1) {
				this.owner.ringPaint.setColor(0xFF00A2FF);
			} else if (this.mode == 2) {
				this.owner.ringPaint.setColor(0xFFA9A9A9);
			}
			this.owner.ringPaint.setStrokeWidth(DeviceUtil.getDensity() * 2.0F);
		}

		if (this.owner.borderPaint == null) {
			this.owner.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.owner.borderPaint.setStyle(Style.FILL);
			if (this.mode == 1) {
				this.owner.borderPaint.setColor(0x4CFFFFFF);
			} else if (this.mode == 2) {
				this.owner.borderPaint.setColor(0x4C080808);
			}
		}
		if (this.owner.linePaint == null) {
			this.owner.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.owner.linePaint.setStyle(Style.STROKE);
			this.owner.linePaint.setColor(Color.WHITE);
			this.owner.linePaint.setStrokeWidth(DeviceUtil.getDensity() * 2.0F);
		}

		// For example, a 200-px view with startX 80 puts the cursor at 100 - 80 = 20, the touch
		// position.
		float centerX = this.getWidth() / 2 - this.owner.startX;
		float centerY = this.getHeight() / 2 - this.owner.startY;

		if (this.mode == 1) {
			this.canvasCircles(canvas, centerX, centerY,
					this.owner.magnifierView.penSize * DeviceUtil.getDensity() / 2.0F);
		} else if (this.mode == 2) {
			canvas.drawCircle(centerX, centerY,
					this.owner.magnifierView.penSize, this.owner.borderPaint);
			canvas.drawCircle(centerX, centerY,
					this.owner.magnifierView.penSize, this.owner.ringPaint);

			// The cross arms reach a third of penSize each way and are drawn with ringPaint.
			canvas.drawLine(centerX
					- this.owner.magnifierView.penSize/3, centerY,
					centerX + this.owner.magnifierView.penSize/3, centerY, owner.ringPaint);
			canvas.drawLine(centerX, centerY
					-  this.owner.magnifierView.penSize/3,
					centerX, centerY +  this.owner.magnifierView.penSize/3, owner.ringPaint);
		}
		// linePaint frames the whole square last, so the frame sits on top.
		canvas.drawRect(target, this.owner.linePaint);
	}

	private void canvasCircles(Canvas canvas, float centerX, float centerY, float radius) {
		canvas.drawCircle(centerX, centerY, radius, this.owner.borderPaint);
		canvas.drawCircle(centerX, centerY, radius, this.owner.ringPaint);
	}
}
