/*
 * Content view of the bright-eyes magnifier popup. Each draw clamps the owner's magnifier
 * rectangle inside borderRect and maps it back into bitmap pixels. It then copies that region of
 * the edit bitmap, scaled, into the view and draws a brush cursor and a border. The clamp shift is
 * stored in owner.offsetX and offsetY, so the cursor moves off centre by the same amount and stays
 * over the finger. Paints are created lazily on the owner and reused.
 */
package com.mt.mtxx.beauty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class BrightEyesMagnifierView extends View {
    final BrightEyesZoomTouchListener owner;
    private Paint paint = new Paint();

    public BrightEyesMagnifierView(BrightEyesZoomTouchListener owner, Context context) {
        super(context);
        this.owner = owner;
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(0xff008000);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final float[] pts = new float[2];
        pts[0] = owner.touchX;
        pts[1] = owner.touchY;

        Matrix m = new Matrix();
        // The inverse image matrix turns screen rectangles into bitmap pixels. owner.matrix must
        // be set through setImageMatrix before the first draw.
        owner.matrix.invert(m);

        // map touch point to bitmap pixel
        m.mapPoints(pts);

        canvas.save();

        RectF rect = new RectF();
        // The rectangle is centred on the touch point, with sides of 2 * magnifierSize.
        owner.magnifierRect.offsetTo(owner.touchX - BrightEyesZoomTouchListener.magnifierSize,
                owner.touchY - BrightEyesZoomTouchListener.magnifierSize);
        // Both offsets reset on each draw, and any clamp below overwrites them. Example with
        // borderRect top 100, touch y 120 and magnifierSize 80: the rect top is 40, so offsetY is
        // 60 and the rect moves down to top 100.
        owner.offsetX = 0;
        owner.offsetY = 0;
        if (owner.magnifierRect.top < owner.borderRect.top) {
            owner.offsetY = owner.borderRect.top - owner.magnifierRect.top;
            owner.magnifierRect.offset(0, owner.offsetY);
        }
        if (owner.magnifierRect.bottom > owner.borderRect.bottom) {
            owner.offsetY = owner.borderRect.bottom - owner.magnifierRect.bottom;
            owner.magnifierRect.offset(0, owner.offsetY);
        }
        if (owner.magnifierRect.left < owner.borderRect.left) {
            owner.offsetX = owner.borderRect.left - owner.magnifierRect.left;
            owner.magnifierRect.offset(owner.offsetX, 0);
        }
        if (owner.magnifierRect.right > owner.borderRect.right) {
            owner.offsetX = owner.borderRect.right - owner.magnifierRect.right;
            owner.magnifierRect.offset(owner.offsetX, 0);
        }
        // The clamped screen rectangle, mapped into bitmap space, gives the source region for the
        // copy.
        m.mapRect(rect, owner.magnifierRect);
        // The destination fills the whole view, which is the popup size of 2 * magnifierSize
        // square. The source region is scaled to fit it.
        RectF desRect =
                new RectF(0, 0, BrightEyesZoomTouchListener.magnifierSize * 2,
                        BrightEyesZoomTouchListener.magnifierSize * 2);
        // draw current region in edit bitmap to magnifier canvas
        canvas.drawBitmap(owner.eyesView.mHandleBitmap, new Rect((int) rect.left, (int) rect.top, (int) rect.right,
                (int) rect.bottom), desRect, paint);
        canvas.restore();
        Paint p = new Paint(Color.BLACK);
        p.setStyle(Paint.Style.FILL);

        // The paints are built on the first draw and kept on the owner for later draws.
        if (owner.strokePaint == null) {
            owner.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            owner.strokePaint.setStyle(Paint.Style.STROKE);
            owner.strokePaint.setColor(Color.WHITE);
            owner.strokePaint.setStrokeWidth(com.renvozo.library.util.device.DeviceUtil.getDensity() * 2);
        }

        if (owner.fillPaint == null) {
            owner.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            owner.fillPaint.setStyle(Paint.Style.FILL);
            owner.fillPaint.setColor(0x7fffffff);
        }

        if (owner.borderPaint == null) {
            owner.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            owner.borderPaint.setStyle(Paint.Style.STROKE);
            owner.borderPaint.setColor(Color.WHITE);
            owner.borderPaint.setStrokeWidth(com.renvozo.library.util.device.DeviceUtil.getDensity() * 2);
        }

        // The cursor sits at the view centre minus the clamp shift. In the example above, offsetY
        // 60 draws it 60 px above centre, exactly over the touch point.
        float centerX = getWidth() / 2 - owner.offsetX;
        float centerY = getHeight() / 2 - owner.offsetY;
        // draw cursor
        canvas.drawCircle(centerX, centerY, owner.eyesView.STROKE_SIZE / 2, owner.fillPaint);
        canvas.drawCircle(centerX, centerY, owner.eyesView.STROKE_SIZE / 2, owner.strokePaint);

        // draw border
        canvas.drawRect(desRect, owner.borderPaint);
    }
}
