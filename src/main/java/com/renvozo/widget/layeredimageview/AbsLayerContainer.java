/*
 * An abstract ImageView that hands its touch input to a GestureDetectorPro and lets a LayerManager
 * react to gestures and to view lifecycle events. onTouchEvent feeds every MotionEvent to the
 * detector, which calls back into this view's OnGestureListener methods. Each of those methods
 * passes straight through to the LayerManager. Drawing, measuring, size changes and new images go
 * to ImageView first and then to the same LayerManager. Subclasses reach that manager through
 * getLayerManager.
 */
package com.renvozo.widget.layeredimageview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 多层图片容器
 */
public abstract class AbsLayerContainer extends ImageView implements OnGestureListener {

    /**
     * Built in every constructor through initGestureDetector; onTouchEvent dereferences it without
     * a check.
     */
    private GestureDetectorPro gestureDetector;

    /**
     * 图层管理器
     */
    private LayerManager layerManager = new LayerManager();

    /**
     * 用于保存逆矩阵
     */
    @NonNull
    private Matrix inverseMatrix = new Matrix();

    public AbsLayerContainer(Context context) {
        super(context);
        initGestureDetector(context, null);
    }

    public AbsLayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context, attrs);
    }

    public AbsLayerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsLayerContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initGestureDetector(context, attrs);
    }

    /**
     * attrs is not read; passing this view as the listener routes every detector callback into the
     * overrides below.
     */
    private void initGestureDetector(Context context, AttributeSet attrs) {
        gestureDetector = new GestureDetectorPro(context, this);
    }

    /**
     * Each OnGestureListener override hands its arguments to LayerManager unchanged and returns
     * its answer, which GestureDetectorPro ORs into the value onTouchEvent reports.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        return layerManager.onSingleTapUp(ev);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e1, MotionEvent e2) {
        return layerManager.onSingleTapConfirmed(e1, e2);
    }

    @Override
    public boolean onFlingDown(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY) {
        return layerManager.onFlingDown(downEvent, upEvent, velocityX, velocityY);
    }

    @Override
    public boolean isDoubleTap(@NonNull MotionEvent previousDownEvent, @NonNull MotionEvent previousUpEvent, @NonNull MotionEvent currentDownEvent) {
        return layerManager.isDoubleTap(previousDownEvent, previousUpEvent, currentDownEvent);
    }

    @Override
    public boolean onScaleBegin(GestureDetectorPro detector) {
        return layerManager.onScaleBegin(detector);
    }

    @Override
    public void onShowPress(MotionEvent ev) {
        layerManager.onShowPress(ev);
    }

    @Override
    public void onSingleTapTimeout(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent) {
        layerManager.onSingleTapTimeout(downEvent, upEvent);
    }

    @Override
    public boolean onFlingLeft(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY) {
        return layerManager.onFlingLeft(downEvent, upEvent, velocityX, velocityY);
    }

    @Override
    public boolean onScale(GestureDetectorPro detector) {
        return layerManager.onScale(detector);
    }

    @Override
    public void onLongPress(MotionEvent ev) {
        layerManager.onLongPress(ev);
    }

    @Override
    public void onScaleEnd(GestureDetectorPro detector) {
        layerManager.onScaleEnd(detector);
    }

    @Override
    public boolean onScroll(@NonNull MotionEvent downEvent, @NonNull MotionEvent moveEvent, float dx, float dy) {
        return layerManager.onScroll(downEvent, moveEvent, dx, dy);
    }

    @Override
    public boolean onDown(MotionEvent ev) {
        return layerManager.onDown(ev);
    }

    @Override
    public boolean onScrollSingleTouch(@NonNull MotionEvent downEvent, @NonNull MotionEvent moveEvent, float dx, float dy) {
        return layerManager.onScrollSingleTouch(downEvent, moveEvent, dx, dy);
    }

    @Override
    public boolean onUp(MotionEvent ev) {
        return layerManager.onUp(ev);
    }

    @Override
    public boolean onFling(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY) {
        return layerManager.onFling(downEvent, upEvent, velocityX, velocityY);
    }

    @Override
    public boolean onPointerDown(MotionEvent event) {
        return layerManager.onPointerDown(event);
    }

    @Override
    public boolean onFlingUp(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY) {
        return layerManager.onFlingUp(downEvent, upEvent, velocityX, velocityY);
    }

    @Override
    public boolean onPointerUp(MotionEvent event) {
        return layerManager.onPointerUp(event);
    }

    @Override
    public boolean onFlingRight(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent, float velocityX, float velocityY) {
        return layerManager.onFlingRight(downEvent, upEvent, velocityX, velocityY);
    }

    @NonNull
    public GestureDetectorPro getGestureDetector() {
        return gestureDetector;
    }

    /**
     * 获取图片对象
     *
     * @return 图片对象
     */
    @Nullable
    public Bitmap getImageBitmap() {
        // Only a BitmapDrawable yields a bitmap; any other drawable type, or no drawable, gives
        // null.
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * 获取图片的高度
     *
     * @return 图片高度
     */
    public int getImageHeight() {
        // Intrinsic size of the drawable, not of the view: 0 when there is no drawable, and -1 for
        // drawables that have no intrinsic size.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            return drawable.getIntrinsicHeight();
        }
        return 0;
    }

    public Matrix getImageInvertMatrix() {
        // The boolean from invert is ignored, so if the image matrix cannot be inverted the
        // returned object keeps whatever it held before.
        getImageMatrix().invert(inverseMatrix);
        return inverseMatrix;
    }

    /**
     * 获取图片的宽度
     *
     * @return 图片宽度
     */
    public int getImageWidth() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            return drawable.getIntrinsicWidth();
        }
        return 0;
    }

    @NonNull
    protected LayerManager getLayerManager() {
        return layerManager;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super paints the image first, so anything LayerManager draws lands on top of it.
        super.onDraw(canvas);
        if (layerManager != null) {
            layerManager.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (layerManager != null) {
            // LayerManager gets the raw measure specs after ImageView has already set its measured
            // size.
            layerManager.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (layerManager != null) {
            layerManager.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event goes to the detector and its result is what the view reports; returning
        // false for ACTION_DOWN means Android sends no further events of that gesture to this
        // view.
        return gestureDetector.onTouch(ev);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (layerManager != null) {
            layerManager.setImageBitmap(bm);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can reach this override before layerManager's field initializer
        // has run, which is why the null check is needed.
        if (layerManager != null) {
            layerManager.setImageDrawable(drawable);
        }
    }

}
