/*
 * Shows one bitmap through a matrix and draws a start ring, an end ring with an arrow, and an
 * optional centre ring on top of it, with touches handled by a SlimFaceTouchController. A drag
 * between two screen points is turned into fractions of the bitmap and passed to the slim
 * listener. The bitmap is fitted once in onSizeChanged, which needs setBitmap to have been called
 * first. Pans and zooms post the same change to all three matrices so they stay in step. Each
 * onDraw also eases the image back toward the centre or the view edges and pulls the zoom back
 * into 0.8 to 3, moving a fraction of the way per frame and calling invalidate until it settles.
 */
package com.mt.mtxx.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;

public class SlimFaceView extends View {

    //图片资源
    public Bitmap bitmap;
    //图片变换矩阵
    private Matrix matrix;
    /**
     * Starts as identity and maps bitmapRect, which is already in view coordinates, to where the
     * image is now on screen; matrix maps bitmap pixels to the view instead.
     */
    private Matrix displayMatrix;
    private Matrix shadowMatrix;
    private RectF cropRect;
    //在View窗口中图片区域
    private RectF bitmapRect;
    //画笔
    private Paint dashPaint, ringPaint, tickPaint, fillPaint,bitmapPaint;
    private Paint linePaint;
    private PathEffect dashEffect;
    //圆圈半径
    public int radius;
    /**
     * View coordinates of the two handles; onDraw overwrites endX and endY with the view centre
     * while centerEnabled is set.
     */
    private float startX, startY, endX, endY;
    private float angle;
    private boolean startEnabled = false;
    private boolean endEnabled = false;
    private boolean controlsHidden = false;
    private boolean rangeEnabled = true;

    //全局变量:缓冲bitmap 和canvas
    private Bitmap cachedBitmap;
    private Canvas cacheCanvas;

    
    //控制器
    private SlimFaceTouchController touchListener;
    private SelectionListener changeListener;
    /**
     * Turned off by setChangeViewListener and back on by finishAdjust; while off, onDraw skips the
     * recentring steps but still clamps the zoom.
     */
    private boolean autoAdjustEnabled = true;


    //经过处理后的bitmap宽高
    private int scaledWidth;
    private int scaledHeight;

    //图片原始宽度,高度
    private int bitmapWidth;
    private int bitmapHeight;

    //图片缩放比例
    private float bitmapScale;
    /**
     * User zoom on top of the fit: 1.0 right after onSizeChanged, multiplied by each zoom factor,
     * and held between 0.8 and 3 by onDraw.
     */
    private float scale;
    
    //启动后view窗口高度,宽度
    private int viewHeight;
    private int viewWidth;
    /**
     * Makes the fit in onSizeChanged run only once; it is set only when a usable bitmap was
     * present.
     */
    private boolean sizeInitialized;
    
    /**
     * Centre used by onDraw when it scales the image back into the allowed zoom range.
     */
    private float pivotX;
    private float pivotY;
    
    private ZoomChangeListener slimListener;
    private ZoomChangeListener defaultSlimListener;
    private Marker quDouListener;

    
    public SlimFaceView(Context context) {
        super(context);
        init();
    }
    

    public SlimFaceView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    
    /**
     * Returns how many bitmap pixels map to one view pixel along the axis that limits the fit. For
     * a 1080x1920 view and a 3000x4000 image, 0.5625 < 0.75, so the result is 3000/1080 ≈ 2.78 and
     * the image shows at 1080x1440.
     */
    private float fitScale(int screen_w, int screen_h, int img_w, int img_h) {
        float screen_scale = (float) screen_w / (float) screen_h;
        float img_scale = (float) img_w / (float) img_h;
        if (screen_scale < img_scale) {
            return (float) img_w / (float) screen_w;
        } else {
            return (float) img_h / (float) screen_h;
        }
    }

    
    //起点指向终点的箭头方向角度
    private float computeAngle(float startX, float startY, float endX, float endY) {
        // Stays 0 when start and end are the same point, because 0/0 makes degree NaN.
        float angle = 0.0f;
        float x = startX - endX;
        float y = startY - endY;
        // asin of the x share of the length gives a value in -90..90 that does not tell the
        // quadrant, so the sign tests below choose the offset. Example: start (0,0), end (10,0)
        // gives x=-10, y=0, degree=-90, then angle=-180, so the arrow strokes point from the end
        // back toward the start.
        float degree = (float) (Math.asin(x / Math.sqrt(x * x + y * y)) * 180.0 / Math.PI);
        if (!Float.isNaN(degree)) {
            if (x >= 0 && y <= 0) {
                angle = degree - 90f;
            } else if (x <= 0 && y <= 0) {
                angle = degree - 90f;
            } else if (x <= 0 && y >= 0) {
                angle = -270f - degree;
            } else if (x >= 0 && y >= 0) {
                angle = 90f - degree;
            }
        }
        return angle;
    }

    

    /**
     * Line widths are 2 dp, taken from the device density.
     */
    private void init() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        dashEffect = new DashPathEffect(new float[]{10f, 10f, 10f, 10f}, 1);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setPathEffect(dashEffect);
        dashPaint.setColor(0xffA9A9A9);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(2 * DeviceUtil.getDensity());

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(0xffA9A9A9);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * DeviceUtil.getDensity());

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(0xffA9A9A9);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2 * DeviceUtil.getDensity());

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xff000000);
        fillPaint.setAlpha(80);
        fillPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(0xffffffff);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * DeviceUtil.getDensity());
        
        cropRect = new RectF();
        sizeInitialized = false;
        matrix = new Matrix();
        displayMatrix = new Matrix();
        shadowMatrix = new Matrix();
        // The controller receives this view and is handed the current matrix and image rect on
        // every onDraw.
        touchListener = new SlimFaceTouchController(getContext(), this);
        setOnTouchListener(touchListener);
    }

    
    private void setRangeEnable(boolean rangeEnabled) {
        this.rangeEnabled = rangeEnabled;
    }

    
    /**
     * The same bitmap is also used for drawing, so onDraw checks that it is still available before
     * drawing it.
     */
    public void release() {
        BitmapUtil.recycle(bitmap);
        BitmapUtil.recycle(cachedBitmap);
    }

    
    /**
     * The listener receives the displayed image height, scaledHeight times scale. Example: 1440 at
     * scale 1.5 gives 2160.
     */
    public void translateBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        displayMatrix.postTranslate(dx, dy);
        shadowMatrix.postTranslate(dx, dy);
        invalidate();
        if (changeListener != null) {
            changeListener.onSelectionChanged((int) (scaledHeight * scale), true);
        }
    }

    
    /**
     * Unlike translateBy, this does not call invalidate, so the new zoom appears on the next
     * redraw. The zoom may go past 0.8 or 3 here, and onDraw then eases it back.
     */
    public void zoomAt(float xPos, float yPos, float zoomFactor, float direction) {
        scale = scale * 1.0f * zoomFactor;
        matrix.postScale(zoomFactor, zoomFactor, xPos, yPos);
        displayMatrix.postScale(zoomFactor, zoomFactor, xPos, yPos);
        shadowMatrix.postScale(zoomFactor, zoomFactor, xPos, yPos);

        if (changeListener != null) {
            changeListener.onSelectionChanged((int) (scaledHeight * scale), true);
        }
    }

    
    public void setStartEnabled(boolean enabled) {
        startEnabled = enabled;
    }


    //附加标志位
    public boolean centerEnabled = false;


    /**
     * Sends the pending height only when a change listener had switched auto-adjust off, then lets
     * onDraw resume recentring.
     */
    public void finishAdjust() {
        if (!autoAdjustEnabled && changeListener != null) {
            changeListener.onSelectionChanged((int) (scaledHeight * scale), true);
        }
        autoAdjustEnabled = true;
    }

    
    public void setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }
    
    
    /**
     * Maps view points back into bitmap pixels with the inverse of matrix, then divides by the
     * bitmap size to get fractions, which are 0..1 inside the image. Without a bitmap the sizes
     * are 0, and float division yields infinite or NaN values. The last argument is the on-screen
     * image width. Example: 3000 / 2.78 × 1.5 ≈ 1619.
     */
    public void dispatchSlimRange(float startX, float startY, float endX, float endY) {
        float[] pos = new float[]{startX, startY, endX, endY};
        Matrix dis = new Matrix();
        matrix.invert(dis);
        Log.i("CosmeticView", "startX=" + startX + "startY" + startY + "endX" + endX + "endY" + endY);
        dis.mapPoints(pos);
        startX = pos[0];
        startY = pos[1];
        endX = pos[2];
        endY = pos[3];
        startX = startX / bitmapWidth;
        startY = startY / bitmapHeight;
        endX = endX / bitmapWidth;
        endY = endY / bitmapHeight;
        if (slimListener != null) {
            Debug.log("test", "mBitmapWidth = " + bitmapWidth + "mScale = " + scale + "bmpScale = " + bitmapScale);
            slimListener.onZoomChanged(startX, startY, endX, endY, bitmapWidth / bitmapScale * scale);
        }
    }
    
    
    public void setEndEnabled(boolean enabled) {
        endEnabled = enabled;
    }

    
    public void setStartPoint(float x, float y) {
        startX = x;
        startY = y;
        Debug.log("test", "setStartPoint x = " + x + "y = " + y);
        invalidate();
    }
    
    
    public void setControlsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }
    

    public void setFinalPoint(float x, float y) {
        endX = x;
        endY = y;
        Debug.log("test", "setFinalPoint x = " + x + "y = " + y);
        invalidate();
    }
    
    
    public float getScale() {
        Log.i("CosmeticView", "mScale=" + scale);
        return scale;
    }
    
    
    /**
     * Order matters: the bitmap is drawn first, the controller gets the matrix and the current
     * image rect, and then the overlays and auto-adjust use that same rect.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (BitmapUtil.isAvailable(bitmap)) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        touchListener.setMatrix(matrix);
        RectF originalRect = new RectF();
        if (bitmapRect != null) {
            // With no bitmapRect yet, before the first fit, the controller gets an empty rect.
            displayMatrix.mapRect(originalRect, bitmapRect);
        }
        touchListener.setImageRect(originalRect);
        
        if (!controlsHidden) {
            
            // The ring radius is half the brush size. The tick marks below use integer division.
            // For a radius of 30 they run from 10 to 20 px from the centre.
            radius = SlimFaceActivity.getBrushRadius() / 2;
            if (startEnabled && rangeEnabled) {
                canvas.drawCircle(startX, startY, radius, dashPaint);
                canvas.drawCircle(startX, startY, radius - DeviceUtil.getDensity() * 1, fillPaint);

                canvas.drawLine(startX - radius * 2 / 3, startY, startX - radius * 1 / 3, startY, tickPaint);
                canvas.drawLine(startX, startY - radius * 2 / 3, startX, startY - radius * 1 / 3, tickPaint);
                canvas.drawLine(startX + radius * 1 / 3, startY, startX + radius * 2 / 3, startY, tickPaint);
                canvas.drawLine(startX, startY + radius * 2 / 3, startX, startY + radius * 1 / 3, tickPaint);
            }

            if (endEnabled && rangeEnabled) {
                canvas.drawCircle(endX, endY, radius, ringPaint);
                canvas.drawCircle(endX, endY, radius - DeviceUtil.getDensity() * 1, fillPaint);

                canvas.drawLine(endX - radius * 2 / 3, endY, endX - radius * 1 / 3, endY, tickPaint);
                canvas.drawLine(endX, endY - radius * 2 / 3, endX, endY - radius * 1 / 3, tickPaint);
                canvas.drawLine(endX + radius * 1 / 3, endY, endX + radius * 2 / 3, endY, tickPaint);
                canvas.drawLine(endX, endY + radius * 1 / 3, endX, endY + radius * 2 / 3, tickPaint);

                // The arrow is a 15 px stroke at the end point, drawn twice at the line angle plus
                // and minus 30 degrees.
                canvas.drawLine(startX, startY, endX, endY, linePaint);
                angle = computeAngle(startX, startY, endX, endY);
                canvas.save();
                canvas.rotate(angle + 30, endX, endY);
                canvas.drawLine(endX, endY, endX + 15, endY, linePaint);
                canvas.restore();
                canvas.save();
                canvas.rotate(angle - 30, endX, endY);
                canvas.drawLine(endX, endY, endX + 15, endY, linePaint);
                canvas.restore();
            }
           
            if (centerEnabled && rangeEnabled) {
                // Moves the end point itself to the view centre, so it stays there after
                // centerEnabled is turned off until setFinalPoint is called.
                endX = getWidth() / 2;
                endY = getHeight() / 2;
                canvas.drawCircle(endX, endY, radius, ringPaint);
                canvas.drawCircle(endX, endY, radius - DeviceUtil.getDensity() * 1, fillPaint);

                canvas.drawLine(endX - radius * 2 / 3, endY, endX - radius * 1 / 3, endY, tickPaint);
                canvas.drawLine(endX, endY - radius * 2 / 3, endX, endY - radius * 1 / 3, tickPaint);
                canvas.drawLine(endX + radius * 1 / 3, endY, endX + radius * 2 / 3, endY, tickPaint);
                canvas.drawLine(endX, endY + radius * 1 / 3, endX, endY + radius * 2 / 3, tickPaint);
            }

            // At zoom 1 or below, recentre the image when its centre is more than 1 px off the
            // view centre. Each frame moves a tenth of the offset and invalidates. Example: 100 px
            // becomes 90, then 81, and so on until the gap is within 1 px.
            if (autoAdjustEnabled && ((Math.abs((originalRect.left + originalRect.right) / 2.f - viewWidth / 2) > 1
                    || Math.abs((originalRect.top + originalRect.bottom) / 2.f - viewHeight / 2) > 1))
                    && scale <= 1.0F) {
                matrix.postTranslate(-(((originalRect.left + originalRect.right) / 2.f - viewWidth / 2) / 10f), -(((originalRect.top + originalRect.bottom) / 2.f - viewHeight / 2) / 10f));
                displayMatrix.postTranslate(-(((originalRect.left + originalRect.right) / 2.f - viewWidth / 2) / 10f), -(((originalRect.top + originalRect.bottom) / 2.f - viewHeight / 2) / 10f));
                shadowMatrix.postTranslate(-(((originalRect.left + originalRect.right) / 2.f - viewWidth / 2) / 10f), -(((originalRect.top + originalRect.bottom) / 2.f - viewHeight / 2) / 10f));
                invalidate();
            } else if (autoAdjustEnabled && scale > 1.0F && ((originalRect.right - originalRect.left) > viewWidth) && ((originalRect.bottom - originalRect.top) < viewHeight)) {

                if (originalRect.left > 0) {
                    matrix.postTranslate(-((originalRect.left / 10f)), -(((originalRect.top + originalRect.bottom) / 2.f - viewHeight / 2) / 10f));
                    displayMatrix.postTranslate(-((originalRect.left / 10f)), -(((originalRect.top + originalRect.bottom) / 2.f - viewHeight / 2) / 10f));
                    invalidate();
                } else if (originalRect.right < viewWidth) {
                    matrix.postTranslate(((viewWidth - originalRect.right)) / 10f, -(((originalRect.top + originalRect.bottom) / 2.f - viewHeight / 2) / 10f));
                    displayMatrix.postTranslate(((viewWidth - originalRect.right)) / 10f, -(((originalRect.top + originalRect.bottom) / 2.f - viewHeight / 2) / 10f));
                    shadowMatrix.postTranslate(((viewWidth - originalRect.right)) / 10f, -(((originalRect.top + originalRect.bottom) / 2.f - viewHeight / 2) / 10f));
                    invalidate();
                } else {
                    
                    matrix.postTranslate(0, -(((originalRect.top + originalRect.bottom) / 2.f - viewHeight / 2) / 10f));
                    displayMatrix.postTranslate(0, -(((originalRect.top + originalRect.bottom) / 2.f - viewHeight / 2) / 10f));
                    shadowMatrix.postTranslate(0, -(((originalRect.top + originalRect.bottom) / 2.f - viewHeight / 2) / 10f));
                }

            } else if (autoAdjustEnabled && scale > 1.0F && ((originalRect.right - originalRect.left) < viewWidth) && ((originalRect.bottom - originalRect.top) > viewHeight)) {
                if (originalRect.top > 0) {
                    
                    matrix.postTranslate(-(((originalRect.right + originalRect.left) / 2.f - viewWidth / 2) / 10f), -((originalRect.top / 10f)));
                    displayMatrix.postTranslate(-(((originalRect.right + originalRect.left) / 2.f - viewWidth / 2) / 10f), -((originalRect.top / 10f)));
                    shadowMatrix.postTranslate(-(((originalRect.right + originalRect.left) / 2.f - viewWidth / 2) / 10f), -((originalRect.top / 10f)));
                    invalidate();
                } else if (originalRect.bottom < viewHeight) {
                    
                    matrix.postTranslate(-(((originalRect.right + originalRect.left) / 2.f - viewWidth / 2) / 10f), -(((originalRect.bottom - viewHeight) / 10f)));
                    displayMatrix.postTranslate(-(((originalRect.right + originalRect.left) / 2.f - viewWidth / 2) / 10f), -(((originalRect.bottom - viewHeight) / 10f)));
                    shadowMatrix.postTranslate(-(((originalRect.right + originalRect.left) / 2.f - viewWidth / 2) / 10f), -(((originalRect.bottom - viewHeight) / 10f)));
                    invalidate();
                } else {
                    matrix.postTranslate(-(((originalRect.right + originalRect.left) / 2.f - viewWidth / 2) / 10f), 0);
                    displayMatrix.postTranslate(-(((originalRect.right + originalRect.left) / 2.f - viewWidth / 2) / 10f), 0);
                    shadowMatrix.postTranslate(-(((originalRect.right + originalRect.left) / 2.f - viewWidth / 2) / 10f), 0);
                    invalidate();
                }
            } else if (autoAdjustEnabled && scale > 1.0F && ((originalRect.right - originalRect.left) > viewWidth) && ((originalRect.bottom - originalRect.top) > viewHeight)) {
                if (originalRect.top > 0) {
                    matrix.postTranslate(0, -(originalRect.top / 10f));
                    displayMatrix.postTranslate(0, -(originalRect.top / 10f));
                    shadowMatrix.postTranslate(0, -(originalRect.top / 10f));
                    invalidate();
                }

                if (originalRect.bottom < viewHeight) {
                    matrix.postTranslate(0, (viewHeight - originalRect.bottom) / 10f);
                    displayMatrix.postTranslate(0, (viewHeight - originalRect.bottom) / 10f);
                    shadowMatrix.postTranslate(0, (viewHeight - originalRect.bottom) / 10f);
                    invalidate();
                }

                if (originalRect.left > 0) {
                    matrix.postTranslate(-(originalRect.left / 10f), 0);
                    displayMatrix.postTranslate(-(originalRect.left / 10f), 0);
                    shadowMatrix.postTranslate(-(originalRect.left / 10f), 0);
                    invalidate();
                }

                if (originalRect.right < viewWidth) {
                    
                    matrix.postTranslate(((viewWidth - originalRect.right)) / 10f, 0);
                    displayMatrix.postTranslate(((viewWidth - originalRect.right)) / 10f, 0);
                    shadowMatrix.postTranslate(((viewWidth - originalRect.right)) / 10f, 0);
                    invalidate();
                }

            }

            // Zoom below 0.8 is raised by the eighth root of 0.8/scale each frame around the
            // pivot. Example: 0.5 × 1.6^(1/8) ≈ 0.53. The 0.001 tolerance stops the loop.
            float dis = scale - 0.8f;
            if (dis < -0.001f) {
                float modifyScale = (float) Math.sqrt(Math.sqrt(Math.sqrt(0.8f / scale)));
                scale = scale * modifyScale;
                matrix.postScale(modifyScale, modifyScale, pivotX, pivotY);
                displayMatrix.postScale(modifyScale, modifyScale, pivotX, pivotY);
                shadowMatrix.postScale(modifyScale, modifyScale, pivotX, pivotY);
                invalidate();
            } else if (scale - 3.0f > 0.001f) {
                float modifyScale = (float) Math.sqrt(Math.sqrt(3.0f / scale));
                scale = scale * modifyScale;
                matrix.postScale(modifyScale, modifyScale, pivotX, pivotY);
                displayMatrix.postScale(modifyScale, modifyScale, pivotX, pivotY);
                shadowMatrix.postScale(modifyScale, modifyScale, pivotX, pivotY);
                invalidate();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs only before the first fit and only if a bitmap is usable; a later bitmap or size
        // change keeps this fit.
        if (!sizeInitialized && BitmapUtil.isAvailable(bitmap)) {
            viewWidth = w;
            viewHeight = h;
            int offsetY = 0;
            if (autoAdjustEnabled) {
            }
            // offsetY is always 0 here, so the image is centred in the full view.
            bitmapScale = fitScale(viewWidth, viewHeight + offsetY, bitmap.getWidth(), bitmap.getHeight());
            Debug.log("beauty", "bmpScale = " + bitmapScale);
            // Scale first and then translate, so bitmap pixels land in the centred bitmapRect.
            // With the example above, the offset is (0, 240).
            matrix.setScale(1.0f / bitmapScale, 1.0f / bitmapScale);
            scaledWidth = (int) (bitmapWidth / bitmapScale);
            scaledHeight = (int) (bitmapHeight / bitmapScale);
            Debug.log("beauty", "mBitmapWidth =  " + bitmapWidth + "mBitmapScaleWidth = " + scaledWidth);
            int bitmapStartX = (viewWidth - scaledWidth) / 2;
            int bitmapStartY = (viewHeight - scaledHeight) / 2 + offsetY;
            bitmapRect = new RectF(bitmapStartX, bitmapStartY, bitmapStartX + scaledWidth, bitmapStartY + scaledHeight);


            matrix.postTranslate(bitmapStartX, bitmapStartY);
            shadowMatrix.postTranslate(bitmapStartX, bitmapStartY);

            //建立缓冲数据， 宽度即图片按照显示比例缩放后的宽度
            cachedBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cachedBitmap);


            // Resets the user zoom to 1 and reports the unzoomed displayed height with false,
            // while pans and zooms report true.
            scale = 1.0f;
            sizeInitialized = true;

            if (changeListener != null) {
                changeListener.onSelectionChanged(scaledHeight, false);
            }
        }
    }

    
    /**
     * A null argument is ignored. A different bitmap recycles the old one, so callers must not
     * keep using it. The size is read here for dispatchSlimRange and onSizeChanged.
     */
    public void setBitmap(Bitmap bitmap) {

        if (bitmap != null) {
            if (this.bitmap != bitmap) {
                BitmapUtil.recycle(this.bitmap);
            }

            this.bitmap = bitmap;
            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
        }
    }

    
    /**
     * Registering a listener turns off auto-adjust until finishAdjust is called.
     */
    public void setChangeViewListener(SelectionListener lis) {

        autoAdjustEnabled = false;
        changeListener = lis;
    }
    
    public void setOnQuDouListener(Marker listener) {
        quDouListener = listener;
    }

    
    /**
     * The first listener passed becomes the default that setOperateEnable(true) restores. If that
     * first call passed null, the next call sets the default instead.
     */
    public void setOnSlimFaceListener(ZoomChangeListener slimListener) {
        this.slimListener = slimListener;
        if (defaultSlimListener == null) {
            defaultSlimListener = slimListener;
        }

    }
    
    /**
     * Disabling stops slim dispatch, hides all overlay rings by clearing rangeEnabled, and turns
     * off the controller's popup. Enabling restores the default listener.
     */
    public void setOperateEnable(boolean enable) {
        if (!enable) {
            setOnSlimFaceListener(null);
        } else {
            setOnSlimFaceListener(defaultSlimListener);
        }
        setRangeEnable(enable);
        if (touchListener != null) {
            touchListener.setPopupEnabled(enable);
        }
    }
}
