/*
 * Draws a horizontal zoom slider as two white lines with a bitmap thumb between them, and maps
 * horizontal touch position to an integer progress from 0 to max. onAttachedToWindow sets the
 * height and side padding from unitSize. onDraw places the thumb from progress, and onTouchEvent
 * writes progress back from the finger's x before notifying the listener and redrawing. Both use
 * the same track length, the inner width less two unitSize for the thumb, so each mapping undoes
 * the other.
 */
package com.renvozo.myxj.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.util.device.DeviceUtil;
import com.myetueutu.meiamera.R;

// 相机缩放进度条
public class CameraZoomSeekBar extends View {

    private Bitmap thumbBitmap;
    private CameraZoomSeekBarListener listener;
    private int max = 100;
    private int progress = 50;
    /**
     * Base length in pixels, 7 dp after init; the height, the padding and the thumb slot are all
     * multiples of it.
     */
    private float unitSize = 1;
    private float density;
    private Paint linePaint = new Paint();
    private Paint bitmapPaint;
    /**
     * When false, touches stop moving progress and stop redrawing, but the listener still gets its
     * callbacks with the current value.
     */
    private boolean canOpt = true;

    public CameraZoomSeekBar(Context context) {
        super(context);
        init();
    }

    public CameraZoomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraZoomSeekBar(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public int getMax() {
        return this.max;
    }

    public CameraZoomSeekBarListener getOnCameraZoomSeekBarListener() {
        return this.listener;
    }

    public int getProgress() {
        return this.progress;
    }

    public void init() {
        density = DeviceUtil.getDensity();
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1 * density);
        unitSize = 7 * density;
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.selfie_zoom_btn_ic);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Needs layout params to be set before attach. The height becomes three units, e.g. 42 px
        // at density 2, with one unit of padding on the left and right.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = (int) (3 * unitSize);
        setPadding((int) unitSize, 0, (int) unitSize, 0);
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // Maps progress onto the track: with density 2, width 300 and padding 14 on each side, the
        // track is 300-14-14-28=244 px, so progress 50 of 100 gives 50*244/100+14=136.
        float progressX = (progress * (getWidth() - getPaddingLeft() - getPaddingRight() - unitSize * 2))
                / max + getPaddingLeft();
        canvas.drawLine(getPaddingLeft(), centerY, progressX,
                centerY, linePaint);
        // The right line starts two units after progressX, leaving the slot where the thumb is
        // drawn, with its top one unit above the center line.
        canvas.drawLine(progressX + unitSize * 2, centerY, getWidth() - getPaddingRight(),
                centerY, linePaint);
        canvas.drawBitmap(thumbBitmap, progressX, centerY - unitSize, bitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (canOpt) {
            // Inverse of the onDraw mapping: x=150 in the same 300 px view gives d=150-14-14=122
            // and progress 122*100/244=50. d is clamped to 0..maxD first, so progress stays within
            // 0..max.
            float d = event.getX() - getPaddingLeft() - unitSize;
            float maxD = getWidth() - getPaddingLeft() - getPaddingRight() - unitSize * 2;
            if (d > maxD) {
                d = maxD;
            } else if (d < 0) {
                d = 0;
            }
            progress = (int) (d * max / (maxD));
        }

        if (listener != null) {
            // Progress is already updated for every action, but only down, move and up reach the
            // listener, and down reports a touch start without a value.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onTouchStart(this);
                    break;
                case MotionEvent.ACTION_MOVE:
                    listener.onProgressChanged(this, progress);
                    break;
                case MotionEvent.ACTION_UP:
                    listener.onProgressChanged(this, progress);
                    listener.onTouchStop(this);
                    break;
            }
        }

        if (canOpt) {
            invalidate();
        }
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // the down.
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setCanOpt(boolean canOpt) {
        this.canOpt = canOpt;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setOnCameraZoomSeekBarListener(CameraZoomSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the value as given and reports it to the listener even though no touch happened;
     * onDraw picks it up on the next frame.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (listener != null) {
            listener.onProgressChanged(this, progress);
        }

        invalidate();
    }
}
