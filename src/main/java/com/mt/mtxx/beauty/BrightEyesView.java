/*
 * Lets the user paint a half-transparent white brush over a bitmap while panning and zooming it.
 * setBitmap keeps the source bitmap and a mutable working copy. The first onSizeChanged with a
 * bitmap fits and centres the image, seeds three matrices that are later moved in step, and
 * creates a blank stroke layer at bitmap size. startStroke, drawStrokeTo and endStroke map touch
 * points into bitmap pixels through the inverse base matrix and paint the path on both bitmaps,
 * and endStroke hands the layer to the callback. onDraw draws the working copy, passes the current
 * matrix and bounds to the touch listener, and eases position and zoom back into range over later
 * frames.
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

/**
 * 亮眼涂抹View
 */
public class BrightEyesView extends View {

    /**
     * Draws the working bitmap through mBaseMatrix, and its filter flag smooths the pixels when
     * the image is scaled.
     */
    private Paint defaultBt = new Paint(
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Both are created lazily on the first onDraw that shows controls: borderPaint draws the
     * cursor circle's outline and fillPaint its translucent fill.
     */
    private Paint borderPaint, fillPaint;
    /**
     * 设置是否隐藏控件
     */
    public boolean controlsHidden = false;
    /**
     * 消除，复原画笔大小
     */
    public int STROKE_SIZE = 15;
    /**
     * 变化过程图变化
     */
    private ItemToggleListener changeViewListener;
    /**
     * Brush for strokes, half-transparent white with round joins and caps. Its width is reset
     * before every draw because it is given in bitmap pixels and depends on the current zoom.
     */
    private Paint STROKE_PAINT2;
    /**
     * Last accepted stroke point in bitmap coordinates. It is the control point for the next
     * quadTo and the reference for the 3-pixel movement threshold.
     */
    private float mLastX, mLastY;
    /**
     * 设置是否显示点击时鼠标点位置
     */
    private boolean bShow = false;
    /**
     * 设置画笔区域是否显示
     */
    private boolean bCanShow = true;

    /**
     * 设置是否在控件中心显示画笔
     */
    public boolean bCenterDrawStroke = false;

    /**
     * Receives the image matrix and mapped border on every onDraw, so its view of the image
     * matches what is on screen.
     */
    private BrightEyesZoomTouchListener mTouchListener;

    /**
     * 涂抹结束后通知
     */
    private BitmapCallback mChangeListener;

    /**
     * 默认的涂抹监听
     */
    private BitmapCallback defaultListener;

    /**
     * Pivot in view coordinates that onDraw scales about when it pulls the zoom back into range;
     * set through setPivot.
     */
    private float mPivotX;

    private float mPivotY;

    /**
     * Draws onto mHandleBitmap, so it must be rebuilt every time that bitmap is replaced, as
     * setBitmap and refreshStrokeBitmap do.
     */
    private Canvas STROKE_CANVAS;

    /**
     * Displayed ARGB_8888 copy of mOriginBitmap. It is recopied from the original on each refresh,
     * so at most the stroke in progress is visible on it.
     */
    public Bitmap mHandleBitmap;

    /**
     * Unmodified source bitmap; setBitmap recycles it when a different one replaces it.
     */
    public Bitmap mOriginBitmap;

    /**
     * Where the bitmap sits at fit scale in view coordinates. It is set once in onSizeChanged and
     * mapped through mBorderMatrix to get the current on-screen bounds.
     */
    private RectF mBorderRect;

    /**
     * Captured only on the first size change that has a bitmap. mIsInitialized stops later resizes
     * from updating them.
     */
    private int mViewWidth;
    private int mViewHeight;

    /**
     * Pixel size of the bitmap from setBitmap; it sizes the stroke layer.
     */
    private int mBitmapWidth;
    private int mBitmapHeight;
    /**
     * 控件dstRect
     */
    private int mBitmapDisplayedWidth, mBitmapDisplayedHeight;

    /**
     * 控件的缩放系数
     */
    private float mScale;
    /**
     * 控件背景的缩放系数
     */
    private float mBmpScale;
    /**
     * Gates the easing in onDraw. setChangeViewListener clears it and endAutoCenter sets it again.
     */
    private boolean mAutoCenter = true;
    /**
     * Set once the bitmap has been fitted, so later onSizeChanged calls leave the matrices alone.
     */
    private boolean mIsInitialized = false;

    /**
     * The stroke in progress, in bitmap coordinates; it is reset at the start and end of each
     * stroke.
     */
    private Path mPath = new Path();

    /**
     * Maps bitmap pixels to view pixels. Every translate and scale applied here is applied to the
     * two matrices below as well, so the three stay aligned.
     */
    private Matrix mBaseMatrix = new Matrix();
    private Matrix mBorderMatrix = new Matrix();
    private Matrix mPivotPointMatrix = new Matrix();

    /**
     * Installs the zoom touch listener on this view and prepares the brush with its initial width
     * of STROKE_SIZE.
     */
    public BrightEyesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTouchListener = new BrightEyesZoomTouchListener(context, this);
        this.setOnTouchListener(mTouchListener);
        this.setFocusable(true);
        STROKE_PAINT2 = new Paint();
        STROKE_PAINT2.setAntiAlias(true);
        STROKE_PAINT2.setDither(false);
        STROKE_PAINT2.setColor(0x7fffffff);
        STROKE_PAINT2.setStyle(Paint.Style.STROKE);
        STROKE_PAINT2.setStrokeJoin(Paint.Join.ROUND);
        STROKE_PAINT2.setStrokeCap(Paint.Cap.ROUND);
        STROKE_PAINT2.setStrokeWidth(STROKE_SIZE);
    }

    /**
     * Returns the factor from view pixels to bitmap pixels that fits the whole bitmap inside the
     * view. Example: view 1080x1920 (ratio 0.5625) and bitmap 2000x1000 (ratio 2.0): the view is
     * relatively narrower, so width limits and the result is 2000/1080 ≈ 1.85, which gives a
     * displayed size of 1080x540.
     */
    private float computeScale(int dst_width, int dst_height,
                               int regionwidth, int regionheight) {
        final float scaleW = (float) dst_width / (float) dst_height;
        final float scaleR = (float) regionwidth / (float) regionheight;
        float mBmpScale = 1;
        if (scaleW < scaleR) {
            mBmpScale = (float) regionwidth / (float) dst_width;
        } else {
            mBmpScale = (float) regionheight / (float) dst_height;
        }
        return mBmpScale;
    }

    /**
     * Recycles a bitmap if it has been loaded into memory.
     */
    private boolean recycleBitmap(Bitmap bitmap) {
        // Returns true only when it actually recycled a live bitmap. A null or already recycled
        // bitmap gives false.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            return true;
        }
        return false;
    }

    /**
     * drawStrokeTo repaints the whole path each time. Starting from a fresh copy of the original
     * keeps overlapping segments from being drawn again and again and turning more opaque.
     */
    private void refreshStrokeBitmap() {
        recycleBitmap(mHandleBitmap);
        mHandleBitmap = mOriginBitmap.copy(Bitmap.Config.ARGB_8888, true);
        STROKE_CANVAS = new Canvas(mHandleBitmap);
        invalidate();
    }

    /**
     * Forwards to the touch listener's setCanShow; it does nothing before the listener exists.
     */
    private void setZoomEnable(boolean enable) {
        if (mTouchListener != null) {
            mTouchListener.setCanShow(enable);
        }
    }

    public float getScale() {
        return mScale;
    }

    /**
     * 重建临时涂抹图层
     */
    public void resetTempBitmap() {

        // Replaces the stroke layer with a blank, transparent one at bitmap size. setBitmap must
        // have run first, because a zero width or height makes createBitmap throw.
        recycleBitmap(mTempBitmap);
        mTempBitmap = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight,
                Bitmap.Config.ARGB_8888);
        mTempCanvas = new Canvas(mTempBitmap);
    }

    /**
     * Shifts all three matrices by the same amount, then reports the displayed height times the
     * zoom to the listener.
     */
    public void translateContent(float dx, float dy) {
        mBaseMatrix.postTranslate(dx, dy);
        mBorderMatrix.postTranslate(dx, dy);
        mPivotPointMatrix.postTranslate(dx, dy);

        invalidate();

        if (changeViewListener != null) {
            changeViewListener.onItemToggled((int) (mBitmapDisplayedHeight * mScale), true);
        }
    }

    /**
     * Scales about the focus point. mScale keeps the running product relative to the fit scale, so
     * 1.2 and then 1.5 give 1.8. That value drives the stroke width and the clamping in onDraw.
     * This method does not invalidate.
     */
    public void scaleContent(float focusX, float focusY,
                             float scaleFactor, float previousScale) {
        float scale = 1.0f * scaleFactor;
        mScale *= scaleFactor;
        mBaseMatrix.postScale(scale, scale,
                focusX, focusY);
        mBorderMatrix.postScale(scale, scale,
                focusX, focusY);
        mPivotPointMatrix.postScale(scale, scale,
                focusX, focusY);

        if (changeViewListener != null) {
            changeViewListener.onItemToggled((int) (mBitmapDisplayedHeight * mScale), true);
        }

    }

    public void onZoomStateChanged(boolean zoomIn) {
    }

    /**
     * Releases all three bitmaps; the view cannot draw or stroke again until setBitmap and
     * resetTempBitmap supply new ones.
     */
    public void recycleBitmaps() {
        BitmapUtil.recycle(mOriginBitmap);
        BitmapUtil.recycle(mHandleBitmap);
        BitmapUtil.recycle(mTempBitmap);
    }

    public void setPivot(float px, float py) {
        mPivotX = px;
        mPivotY = py;
    }

    /**
     * When hidden, onDraw stops after drawing the bitmap, so it skips the cursor and also the
     * easing and zoom clamping.
     */
    public void setControlsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    /**
     * If auto-centring was off, the listener first gets the current displayed height. Then
     * centring is turned back on.
     */
    public void endAutoCenter() {

        if (!mAutoCenter) {
            if (changeViewListener != null) {
                changeViewListener.onItemToggled(
                        (int) (mBitmapDisplayedHeight * mScale), true);
            }
        }
        mAutoCenter = true;
    }

    /**
     * Layer that collects the painted strokes over the whole session; endStroke passes it to the
     * callback.
     */
    private Bitmap mTempBitmap;
    private Canvas mTempCanvas;
    /**
     * Cursor position in view coordinates, not bitmap coordinates, because onDraw draws it on the
     * canvas without the matrix.
     */
    private float CursorX;
    private float CursorY;

    /**
     * Extends the stroke toward a new touch point. Moves of less than 3 bitmap pixels on both axes
     * are ignored. Otherwise the last point becomes the control point and the midpoint the end:
     * last (10,10) and new (20,14) give a curve ending at (15,12), which smooths the line.
     */
    public void drawStrokeTo(float pointX, float pointY) {
        try {

            float[] xy = new float[2];
            xy[0] = pointX;
            xy[1] = pointY;
            Matrix MatrixMap = new Matrix();
            // If the matrix cannot be inverted, invert returns false and leaves MatrixMap as
            // identity, so the point is used unmapped.
            mBaseMatrix.invert(MatrixMap);
            MatrixMap.mapPoints(xy);
            float x = xy[0];
            float y = xy[1];

            float dx = Math.abs(x - mLastX);
            float dy = Math.abs(y - mLastY);
            if (dx >= 3 || dy >= 3) {
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2,
                        (y + mLastY) / 2);
                // Width in bitmap pixels is STROKE_SIZE * mBmpScale / mScale, so on screen it is
                // always STROKE_SIZE. With 15, a fit scale of 2 and zoom 1.5, the width is 20
                // bitmap pixels, which shows as 20 / 2 * 1.5 = 15.
                STROKE_PAINT2.setStrokeWidth(STROKE_SIZE * mBmpScale / mScale);
                refreshStrokeBitmap();
                // With bCanShow false the path is still tracked, but nothing is painted.
                if (bCanShow) {
                    STROKE_CANVAS.drawPath(mPath, STROKE_PAINT2);
                    mTempCanvas.drawPath(mPath, STROKE_PAINT2);
                }
                mLastX = x;
                mLastY = y;
                CursorX = pointX;
                CursorY = pointY;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    public void setShowCursor(boolean bShow) {
        this.bShow = bShow;
    }

    /**
     * Starts a new path at the mapped touch point and records it as both the last point and the
     * cursor position. The path is empty until drawStrokeTo adds segments.
     */
    public void startStroke(float pointX, float pointY) {

        try {

            float[] xy = new float[2];
            xy[0] = pointX;
            xy[1] = pointY;
            Matrix MatrixMap = new Matrix();
            mBaseMatrix.invert(MatrixMap);
            MatrixMap.mapPoints(xy);
            float x = xy[0];
            float y = xy[1];
            mPath.reset();
            mPath.moveTo(x, y);
            Debug.print("test", "penSize = " + STROKE_SIZE + "bmpScale = "
                    + mBmpScale + "Stroke width = " + STROKE_SIZE
                    * mBmpScale);
            STROKE_PAINT2.setStrokeWidth(STROKE_SIZE * mBmpScale / mScale);
            if (bCanShow) {
                STROKE_CANVAS.drawPath(mPath, STROKE_PAINT2);
                mTempCanvas.drawPath(mPath, STROKE_PAINT2);
            }
            mLastX = x;
            mLastY = y;
            CursorX = pointX;
            CursorY = pointY;
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * Finishes the path at the last accepted point and paints it. The callback then gets the
     * stroke layer. Resetting the path and recopying the original clears the working copy, so the
     * result survives only in that layer.
     */
    public void endStroke(float pointX, float pointY) {
        try {
            mPath.lineTo(mLastX, mLastY);
            Debug.print(
                    "test",
                    "penSize = " + STROKE_SIZE + "bmpScale = "
                            + mBmpScale + "penSize * bmpScale = "
                            + STROKE_SIZE * mScale + "penSize / bmpScale = "
                            + STROKE_SIZE / mBmpScale);
            STROKE_PAINT2.setStrokeWidth(STROKE_SIZE * mBmpScale / mScale);
            if (bCanShow) {
                STROKE_CANVAS.drawPath(mPath, STROKE_PAINT2);
                mTempCanvas.drawPath(mPath, STROKE_PAINT2);
            }
            if (mChangeListener != null) {
                mChangeListener.onBitmapReady(mTempBitmap);
            }
            mPath.reset();
            refreshStrokeBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * Drops the stroke in progress and restores the working copy, leaving the stroke layer
     * untouched.
     */
    public void getDoubleDownPoint() {
        mPath.reset();
        refreshStrokeBitmap();
        invalidate();
    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (BitmapUtil.isAvailable(mHandleBitmap)) {
            canvas.drawBitmap(mHandleBitmap, mBaseMatrix, defaultBt);
        }
        // Passed on every frame so the touch listener sees the matrix after the previous frame's
        // easing.
        mTouchListener.setImageMatrix(mBaseMatrix);
        // Stays empty (all zero) until onSizeChanged sets mBorderRect.
        RectF mBorderRectMap = new RectF();
        if (mBorderRect != null) {
            mBorderMatrix.mapRect(mBorderRectMap, mBorderRect);
        }
        mTouchListener.setBorderRect(mBorderRectMap);
        if (controlsHidden) {
            return;
        }
        if (borderPaint == null) {
            borderPaint = new Paint(1);
            borderPaint.setStyle(Paint.Style.STROKE);
            // -1 is 0xFFFFFFFF, opaque white.
            borderPaint.setColor(-1);
            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth(2);
        }
        if (fillPaint == null) {
            fillPaint = new Paint(1);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(0x7fffffff);
            fillPaint.setAntiAlias(true);
        }
        //点击之后的点的显示
        if (bShow && bCanShow) {
            // Integer division sets the radius: 15 / 2 gives 7.
            canvas.drawCircle(CursorX, CursorY, STROKE_SIZE / 2, fillPaint);
            canvas.drawCircle(CursorX, CursorY, STROKE_SIZE / 2, borderPaint);
        }

        // Centre mode overwrites the cursor position with the view centre on every frame.
        if (bCenterDrawStroke && bCanShow) {
            CursorX = getWidth() / 2;
            CursorY = getHeight() / 2;
            canvas.drawCircle(CursorX, CursorY, STROKE_SIZE / 2, fillPaint);
            canvas.drawCircle(CursorX, CursorY, STROKE_SIZE / 2, borderPaint);
        }
        // At fit zoom or less, when the image centre is more than 1 pixel off the view centre,
        // each frame moves it a tenth of the gap and invalidates again. A gap of 100 shrinks to
        // 90, then 81, and so on, until it is within 1 pixel.
        if (mAutoCenter
                && (Math.abs((mBorderRectMap.left + mBorderRectMap.right) / 2
                - mViewWidth / 2) > 1 || Math.abs((mBorderRectMap.top + mBorderRectMap.bottom)
                / 2 - mViewHeight / 2) > 1) && mScale <= 1) {

            mBaseMatrix.postTranslate(-((mBorderRectMap.left + mBorderRectMap.right) / 2 - mViewWidth / 2) / 10,
                    -((mBorderRectMap.top + mBorderRectMap.bottom) / 2 - mViewHeight / 2) / 10);
            mBorderMatrix.postTranslate(-((mBorderRectMap.left + mBorderRectMap.right) / 2 - mViewWidth / 2) / 10,
                    -((mBorderRectMap.top + mBorderRectMap.bottom) / 2 - mViewHeight / 2) / 10);
            mPivotPointMatrix
                    .postTranslate(
                            -((mBorderRectMap.left + mBorderRectMap.right) / 2 - mViewWidth / 2) / 10,
                            -((mBorderRectMap.top + mBorderRectMap.bottom) / 2 - mViewHeight / 2) / 10);
            invalidate();
        } else if (mAutoCenter && mScale > 1 && mBorderRectMap.right - mBorderRectMap.left > mViewWidth && mBorderRectMap.bottom - mBorderRectMap.top < mViewHeight) {
            if (mBorderRectMap.left > 0) {
                mBaseMatrix.postTranslate(-mBorderRectMap.left / 10, -((mBorderRectMap.top + mBorderRectMap.bottom) / 2 - mViewHeight / 2) / 10);
                mBorderMatrix.postTranslate(-mBorderRectMap.left / 10, -((mBorderRectMap.top + mBorderRectMap.bottom) / 2 - mViewHeight / 2) / 10);
                invalidate();
            } else if (mBorderRectMap.right < mViewWidth) {
                mBaseMatrix.postTranslate((mViewWidth - mBorderRectMap.right) / 10, -((mBorderRectMap.top + mBorderRectMap.bottom) / 2 - mViewHeight / 2) / 10);
                mBorderMatrix.postTranslate((mViewWidth - mBorderRectMap.right) / 10, -((mBorderRectMap.top + mBorderRectMap.bottom) / 2 - mViewHeight / 2) / 10);
                mPivotPointMatrix.postTranslate((mViewWidth - mBorderRectMap.right) / 10, -((mBorderRectMap.top + mBorderRectMap.bottom) / 2 - mViewHeight / 2) / 10);
                invalidate();
            } else {
                mBaseMatrix.postTranslate(0, -((mBorderRectMap.top + mBorderRectMap.bottom) / 2 - mViewHeight / 2) / 10);
                mBorderMatrix.postTranslate(0, -((mBorderRectMap.top + mBorderRectMap.bottom) / 2 - mViewHeight / 2) / 10);
                mPivotPointMatrix.postTranslate(0, -((mBorderRectMap.top + mBorderRectMap.bottom) / 2 - mViewHeight / 2) / 10);
                invalidate();
            }
        } else if (mAutoCenter && mScale > 1 && mBorderRectMap.right - mBorderRectMap.left < mViewWidth && mBorderRectMap.bottom - mBorderRectMap.top > mViewHeight) {
            if (mBorderRectMap.top > 0) {
                mBaseMatrix.postTranslate(-((mBorderRectMap.right + mBorderRectMap.left) / 2 - mViewWidth / 2) / 10, -mBorderRectMap.top / 10);
                mBorderMatrix.postTranslate(-((mBorderRectMap.right + mBorderRectMap.left) / 2 - mViewWidth / 2) / 10, -mBorderRectMap.top / 10);
                mPivotPointMatrix.postTranslate(-((mBorderRectMap.right + mBorderRectMap.left) / 2 - mViewWidth / 2) / 10, -mBorderRectMap.top / 10);
                invalidate();
            } else if (mBorderRectMap.bottom < mViewHeight) {
                mBaseMatrix.postTranslate(-((mBorderRectMap.right + mBorderRectMap.left) / 2 - mViewWidth / 2) / 10, -(mBorderRectMap.bottom - mViewHeight) / 10);
                mBorderMatrix.postTranslate(-((mBorderRectMap.right + mBorderRectMap.left) / 2 - mViewWidth / 2) / 10, -(mBorderRectMap.bottom - mViewHeight) / 10);
                mPivotPointMatrix.postTranslate(-((mBorderRectMap.right + mBorderRectMap.left) / 2 - mViewWidth / 2) / 10, -(mBorderRectMap.bottom - mViewHeight) / 10);
                invalidate();
            } else {
                mBaseMatrix.postTranslate(-((mBorderRectMap.right + mBorderRectMap.left) / 2 - mViewWidth / 2) / 10, 0);
                mBorderMatrix.postTranslate(-((mBorderRectMap.right + mBorderRectMap.left) / 2 - mViewWidth / 2) / 10, 0);
                mPivotPointMatrix.postTranslate(-((mBorderRectMap.left + mBorderRectMap.right) / 2 - mViewWidth / 2) / 10, 0);
                invalidate();
            }
        } else if (mAutoCenter && mScale > 1 && mBorderRectMap.right - mBorderRectMap.left > mViewWidth && mBorderRectMap.bottom - mBorderRectMap.top > mViewHeight) {
            if (mBorderRectMap.top > 0) {
                mBaseMatrix.postTranslate(0, -mBorderRectMap.top / 10);
                mBorderMatrix.postTranslate(0, -mBorderRectMap.top / 10);
                mPivotPointMatrix.postTranslate(0, -mBorderRectMap.top / 10);
                invalidate();
            }
            if (mBorderRectMap.bottom < mViewHeight) {
                mBaseMatrix.postTranslate(0, (mViewHeight - mBorderRectMap.bottom) / 10);
                mBorderMatrix.postTranslate(0, (mViewHeight - mBorderRectMap.bottom) / 10);
                mPivotPointMatrix.postTranslate(0, (mViewHeight - mBorderRectMap.bottom) / 10);
                invalidate();
            }
            if (mBorderRectMap.left > 0) {
                mBaseMatrix.postTranslate(-mBorderRectMap.left / 10, 0);
                mBorderMatrix.postTranslate(-mBorderRectMap.left / 10, 0);
                mPivotPointMatrix.postTranslate(-mBorderRectMap.left / 10, 0);
                invalidate();
            }
            if (mBorderRectMap.right < mViewWidth) {
                mBaseMatrix.postTranslate((mViewWidth - mBorderRectMap.right) / 10, 0);
                mBorderMatrix.postTranslate((mViewWidth - mBorderRectMap.right) / 10, 0);
                mPivotPointMatrix.postTranslate((mViewWidth - mBorderRectMap.right) / 10, 0);
                invalidate();
            }
        }
        // Below 0.8 by more than 0.001, the zoom is multiplied by the eighth root of 0.8/mScale
        // about the pivot on each frame. From 0.5, the ratio is 1.6, the root is ≈1.0605 and the
        // zoom becomes ≈0.530. The tolerance ends the redraws once the zoom is close enough.
        if (mScale - 0.8f < -0.001f) {
            float s = (float) Math.sqrt(Math.sqrt(Math.sqrt(0.8f / mScale)));
            mScale *= s;
            mBaseMatrix.postScale(s, s, mPivotX, mPivotY);
            mBorderMatrix.postScale(s, s, mPivotX, mPivotY);
            mPivotPointMatrix.postScale(s, s, mPivotX, mPivotY);
            invalidate();
        } else if (mScale - 3 > 0.001f) {
            float s = (float) Math.sqrt(Math.sqrt(3.0f / mScale));
            mScale *= s;
            mBaseMatrix.postScale(s, s, mPivotX, mPivotY);
            mBorderMatrix.postScale(s, s, mPivotX, mPivotY);
            mPivotPointMatrix.postScale(s, s, mPivotX, mPivotY);
            invalidate();
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs only the first time the view has a size and a usable bitmap. If setBitmap comes
        // after layout, no fitting happens until the size changes again.
        if (mIsInitialized == false) {
            if (BitmapUtil.isAvailable(mHandleBitmap)) {
                mViewWidth = w;
                mViewHeight = h;

                if (mAutoCenter) {
                }

                mBmpScale = computeScale(mViewWidth, mViewHeight,
                        mHandleBitmap.getWidth(), mHandleBitmap.getHeight());

                Debug.print("beauty", "bmpScale = " + mBmpScale);

                // Scaling by the inverse fit factor turns bitmap pixels into view pixels. The
                // translate below then centres the result.
                mBaseMatrix.setScale(1 / mBmpScale, 1 / mBmpScale);
                mBitmapDisplayedWidth = (int) (mBitmapWidth / mBmpScale);
                mBitmapDisplayedHeight = (int) (mBitmapHeight / mBmpScale);

                Debug.print("beauty", "mBitmapWidth =  " + mBitmapWidth
                        + "mBitmapScaleWidth = "
                        + mBitmapDisplayedWidth);

                // Continuing the 1080x1920 view with a 1080x540 display: postLeft is 0 and postTop
                // is (1920 - 540) / 2 = 690.
                int postLeft = (mViewWidth - mBitmapDisplayedWidth) / 2;
                int postTop = (mViewHeight - mBitmapDisplayedHeight) / 2;
                mBorderRect = new RectF(postLeft, postTop, postLeft
                        + mBitmapDisplayedWidth, postTop
                        + mBitmapDisplayedHeight);
                mBaseMatrix.postTranslate(postLeft, postTop);
                mPivotPointMatrix.postTranslate(postLeft, postTop);
                // Made at bitmap resolution so strokes land on the same pixels as on the working
                // copy.
                mTempBitmap = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight,
                        Bitmap.Config.ARGB_8888);
                mTempCanvas = new Canvas(mTempBitmap);
                // Zoom 1 means fit-to-view; onDraw clamps the zoom against it.
                mScale = 1;
                mIsInitialized = true;
                if (changeViewListener != null) {

                    // Passes false here, while pan, zoom and endAutoCenter pass true.
                    changeViewListener.onItemToggled(mBitmapDisplayedHeight,
                            false);
                }
            }
        }
    }

    /**
     * A null argument is ignored. The old bitmaps are recycled only when they are not the same
     * object as the new one. The method then makes a new mutable copy and canvas and records the
     * pixel size.
     */
    public void setBitmap(Bitmap bmp) {
        if (bmp != null) {
            if (mOriginBitmap != bmp) {
                // 如果不相等，且之前的bitmap已经加载了，回收资源
                BitmapUtil.recycle(mOriginBitmap);
            }
            if (mHandleBitmap != bmp) {
                // 如果不相等，且之前的bitmap已经加载了，回收资源
                BitmapUtil.recycle(mHandleBitmap);
            }
            mOriginBitmap = bmp;
            mHandleBitmap = mOriginBitmap
                    .copy(Bitmap.Config.ARGB_8888, true);
            STROKE_CANVAS = new Canvas(mHandleBitmap);
            mBitmapWidth = bmp.getWidth();
            mBitmapHeight = bmp.getHeight();
        }
    }

    /**
     * When false, strokes are tracked but not painted and the cursor circle is hidden.
     */
    public void setCanShow(boolean bShow) {
        bCanShow = bShow;
    }

    /**
     * Registering a listener turns off auto-centring until endAutoCenter is called.
     */
    public void setChangeViewListener(ItemToggleListener listener) {
        mAutoCenter = false;
        changeViewListener = listener;
    }

    /**
     * The first listener ever set is kept as the default, so setOperateEnable(true) can restore it
     * after a disable.
     */
    public void setOnBrightEyesListener(BitmapCallback listener) {
        mChangeListener = listener;
        if (defaultListener == null) {
            defaultListener = listener;
        }
    }

    /**
     * Disabling clears the stroke callback and turns off the touch listener through setCanShow;
     * enabling restores both.
     */
    public void setOperateEnable(boolean enable) {
        setOnBrightEyesListener(enable ? defaultListener : null);
        setZoomEnable(enable);
    }

}
