/*
 * Shows one bitmap through a single transform matrix, lets one finger drag it and two fingers
 * rotate and scale it together, and draws a thirds grid over the clipped view area. drawMatrix is
 * the live transform. savedMatrix is the snapshot taken when a finger goes down: dragging rebuilds
 * drawMatrix from it, while pinching adds to drawMatrix step by step. After each change,
 * displayRect and currentPoints are remapped from the bitmap's own rect and points, and the pivot
 * for rotation and scaling is the center of displayRect. setBitmap must run before anything is
 * drawn; the first draw then records the view size and resets the fit.
 */
package com.renvozo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;

import java.security.InvalidParameterException;

public class InstagramAdjustView extends View {
    private static final String TAG = "InstagramAdjustView";

    /**
     * This is the minimum overlap, in pixels, that a dragged bitmap keeps with each side of the
     * view; resetImage replaces it with half the view width.
     */
    private int edgeMargin = 100;

    private int viewWidth = 0;
    private int viewHeight = 0;
    private int bitmapWidth;
    private int bitmapHeight;

    private RectF viewRect;

    /**
     * This is the bitmap's bounds in its own pixels. displayRect is this rect mapped through
     * drawMatrix, so it is the axis-aligned bounding box even when the image is rotated.
     */
    private RectF originalRect;
    private RectF displayRect;
    /**
     * The field is public, so assigning it directly skips the reset that setBitmap performs.
     */
    public Bitmap bitmap = null;
    private Matrix drawMatrix = new Matrix();
    /**
     * This is a snapshot of drawMatrix taken at each first or second pointer down; every drag move
     * starts again from it.
     */
    Matrix savedMatrix = new Matrix();

    private RectF clipRect = null;
    // 0: idle, 1: dragging with one pointer, 2: pinching with two pointers
    private int touchMode = 0;

    // the four corners of the bitmap followed by its center, as x/y pairs
    private float[] originalPoints;
    /**
     * These are originalPoints mapped through drawMatrix; indices 8 and 9 hold the current center.
     */
    private float[] currentPoints;

    /**
     * This is the fit scale from resetImage; currentScale tracks only the user's extra zoom on top
     * of it.
     */
    private float baseScale = 1f;

    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These edges hold displayRect as it stood at the first pointer down, so the drag limits are
     * measured from the start of the gesture.
     */
    private float rightEdge;
    private float leftEdge;
    private float topEdge;
    private float bottomEdge;


    public InstagramAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // bitmapPaint is declared further down, but its field initializer has already run before
        // this constructor body.
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        float gridWidth = getResources().getDimension(com.myetueutu.meiamera.R.dimen.beautify__lineStroke);
        gridPaint.setColor(getResources().getColor(com.myetueutu.meiamera.R.color.color_white_20));
        gridPaint.setStrokeWidth(gridWidth);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAlpha(0x4d);
        ViewConfiguration conf = ViewConfiguration.get(getContext());
        touchSlop = conf.getScaledTouchSlop();
    }

    private float distance(float x, float y, float sx, float sy) {
        return (float) Math.sqrt((x - sx) * (x - sx) + (y - sy) * (y - sy));
    }

    /**
     * Returns the scale that fills w by h when pEnlarged is false (the larger ratio) or fits
     * inside it when true (the smaller ratio), and writes the scaled size into pRect at the
     * origin. Example: a 2000 by 1000 bitmap in a 1000 by 1000 view gives ratios 0.5 and 1, so
     * true yields 0.5 and a 1000 by 500 rect. If any size is zero, the method returns 1 and leaves
     * pRect untouched.
     */
    private static float fitToRect(Bitmap bitmap, int w, int h, Rect pRect, boolean pEnlarged) {
        if (null == pRect) {
            throw new InvalidParameterException("Parameter pRect must be not null.");
        }

        float scale = 1f;
        int imageW = bitmap.getWidth();
        int imageH = bitmap.getHeight();
        if (imageW != 0 && imageH != 0 && h != 0 && w != 0) {
            float scaleX = (float) w / imageW;
            float scaleY = (float) h / imageH;
            float scaleMin = scaleX < scaleY ? scaleX : scaleY;
            float scaleMax = scaleX > scaleY ? scaleX : scaleY;
            scale = !pEnlarged ? scaleMax : scaleMin;

            pRect.left = 0;
            pRect.top = 0;
            pRect.right = Math.round(scale * bitmap.getWidth());
            pRect.bottom = Math.round(scale * bitmap.getHeight());
        }
        return scale;
    }

    private boolean isInsideDisplayRect(float x, float y) {
        return displayRect.contains((int) x, (int) y);
    }


    float downX = 0;
    float downY = 0;
    private float pivotX = 0f;
    private float pivotY = 0f;
    private float deltaX = 0;
    private float deltaY = 0;

    private float currentScale = 1f;
    private float scaleFactor = 1f;
    /**
     * The difference between the span of the last accepted step and the current span drives
     * two-finger zoom.
     */
    private float previousSpan = 1f;
    private float currentSpan = 1;

    private float rotationAngle = 0;
    private float currentAngle = 0;
    private float previousAngle = 0;

    /**
     * Moves the image by the finger's offset from the down point, clamped so the bitmap keeps
     * edgeMargin pixels inside each side of the view. With the margin at half the width, say 540
     * in a 1080-wide view, the right edge never passes left of x 540 and the left edge never
     * passes right of it.
     */
    private void dragImage(MotionEvent event) {
        deltaX = event.getX() - downX;
        deltaY = event.getY() - downY;

        try {
            if (rightEdge + deltaX < edgeMargin) {
                deltaX = -rightEdge + edgeMargin;
            } else if (leftEdge + deltaX > viewRect.width() - edgeMargin) {
                deltaX = viewRect.width() - edgeMargin - leftEdge;
            }

            if (bottomEdge + deltaY < edgeMargin) {
                deltaY = -bottomEdge + edgeMargin;
            } else if (topEdge + deltaY > viewRect.height() - edgeMargin) {
                deltaY = viewRect.height() - edgeMargin - topEdge;
            }

        } catch (Exception e) {
            Debug.logException(TAG, e);
        }

        // Starting from the snapshot on each move makes the offset absolute for the whole gesture
        // instead of adding up move by move.
        drawMatrix.set(savedMatrix);
        drawMatrix.postTranslate(deltaX, deltaY);
        drawMatrix.mapRect(displayRect, originalRect);
        drawMatrix.mapPoints(currentPoints, originalPoints);
        // Only a drag or a reset moves the pivot; pinching rotates and scales about the center
        // fixed here.
        pivotX = displayRect.centerX();
        pivotY = displayRect.centerY();

    }


    /**
     * Any exception while reading the second pointer yields 0.
     */
    private float getPinchSpan(MotionEvent event) {
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return FloatMath.sqrt(x * x + y * y);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the direction from p2 to p1 in degrees, from -180 up to 180. asin of the horizontal
     * share gives -90 to 90, and the quadrant checks unfold that range. If p1 is directly right of
     * p2 the result is 90, directly above it is 0, and directly below it is -180. Equal points
     * divide zero by zero, which gives NaN, and the method returns 0.
     */
    public float angleBetween(Point p1, Point p2) {
        final float deltaX = (p1.x - p2.x);
        final float deltaY = (p1.y - p2.y);
        final double squareRoot = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        float angle = (float) (Math.asin(deltaX / squareRoot) * 180 / Math.PI);
        if (Float.isNaN(angle)) {
            return 0;
        }

        if (deltaX >= 0 && deltaY <= 0 || deltaX <= 0 && deltaY <= 0) {
            return angle;
        }
        else if (deltaX <= 0 && deltaY >= 0) {
            return -180 - angle;
        }
        else if (deltaX >= 0 && deltaY >= 0) {
            return -angle + 180;
        }

        return 0;
    }


    /**
     * Scales drawMatrix by the same factor on both axes, about the pivot. With two pointers the
     * factor is 1 plus the change in span divided by 400, so a span growing from 300 to 340 gives
     * 1.1. With one pointer it is the finger's distance from the center divided by the third
     * corner's distance from it. A step that would take currentScale to 2 or above, or to 0.5 or
     * below, is dropped whole and previousSpan stays put.
     */
    public void scaleImage(MotionEvent event) {

        if (event.getPointerCount() > 2) {
            return;
        }
        if (event.getPointerCount() == 2) {
            currentSpan = getPinchSpan(event);
            scaleFactor = 1.0f + (currentSpan - previousSpan) / 400f;
        } else {
            // third corner of the bitmap and its center
            float x1 = currentPoints[4];
            float y1 = currentPoints[5];
            float x2 = event.getX();
            float y2 = event.getY();
            float xc = currentPoints[8];
            float yc = currentPoints[9];
            float oldD = distance(x1, y1, xc, yc);
            float currentD = distance(x2, y2, xc, yc);
            scaleFactor = currentD / oldD;
        }

        try {
            if (currentScale * scaleFactor >= 2f) {
                return;
            } else if (currentScale * scaleFactor <= 0.5) {
                return;
            }
        } catch (Exception e) {
            return;
        }


        drawMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
        currentScale = currentScale * scaleFactor;
        previousSpan = currentSpan;

    }

    /**
     * Renders the current transform into a square whose side is the shorter bitmap side and saves
     * it as a JPEG. Returns true only when the bitmap is usable and nothing throws.
     */
    @SuppressWarnings("unused")
    public boolean saveToFile(String path) {
        try {
            int instagramSize = bitmapWidth > bitmapHeight ? bitmapHeight : bitmapWidth;
            Bitmap fentcherBitmap = Bitmap.createBitmap(instagramSize, instagramSize, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[instagramSize * instagramSize];
            // The array starts at zero, so every pixel comes out opaque white wherever the image
            // leaves the square uncovered.
            for (int i = 0; i < instagramSize; i++) {
                for (int j = 0; j < instagramSize; j++) {
                    int index = i * instagramSize + j;
                    pixels[index] = (0xff << 24) | ((pixels[index] >> 16 & 0xff) | 0xff) << 16 | ((pixels[index] >> 8 & 0xff) | 0xff) << 8 | ((pixels[index] & 0xff) | 0xff);
                }
            }
            fentcherBitmap.setPixels(pixels, 0, instagramSize, 0, 0, instagramSize, instagramSize);

            Canvas canvas = new Canvas(fentcherBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setColor(Color.WHITE);

            Matrix newMatrix = new Matrix(drawMatrix);
            // Both axes use side divided by view width: a 1080-wide view with a 3000 by 2000
            // bitmap gives 2000/1080, about 1.85.
            newMatrix.postScale((float) instagramSize / viewWidth, (float) instagramSize / viewWidth);
            if (BitmapUtil.isAvailable(bitmap)) {
                canvas.drawBitmap(bitmap, newMatrix, paint);
                BitmapUtil.saveToFile(fentcherBitmap, path, Bitmap.CompressFormat.JPEG);
                return true;
            }
        } catch (Exception e) {
            Debug.logException(TAG, e);
        }
        return false;
    }

    /**
     * Fits and centers the bitmap, clears all user zoom, and rebuilds every rect, point set and
     * both matrices. Passing true fits the bitmap inside the view; false fills the view. Returns
     * false only for a null bitmap; an exception is logged and the method still invalidates and
     * returns true.
     */
    public boolean resetImage(boolean isScale) {
        try {
            if (bitmap == null) {
                return false;
            }

            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();

            // Before the first draw viewWidth is still 0, so the margin and rects are zero-sized
            // until onDraw records the size and resets again.
            edgeMargin = viewWidth / 2;
            viewRect = new RectF(0, 0, viewWidth, viewHeight);

            Rect drawRect = new Rect();
            baseScale = fitToRect(bitmap, getWidth(), getHeight(), drawRect, isScale);


            originalRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            displayRect = new RectF();
            clipRect = new RectF(0, 0, viewWidth, viewHeight);

            originalPoints = new float[]{0, 0, bitmapWidth, 0, bitmapWidth, bitmapHeight, 0, bitmapHeight, bitmapWidth / 2, bitmapHeight / 2};
            currentPoints = originalPoints.clone();
            drawMatrix = new Matrix();
            savedMatrix = new Matrix();
            drawMatrix.postScale(baseScale, baseScale);
            // The scale is applied first; the translation then puts the scaled bitmap's middle on
            // the view's middle.
            drawMatrix.postTranslate(getMidX() - (bitmap.getWidth() * baseScale) / 2f, getMidY() - (bitmap.getHeight() * baseScale) / 2f);
            drawMatrix.mapRect(displayRect, originalRect);
            drawMatrix.mapPoints(currentPoints, originalPoints);

            pivotX = displayRect.centerX();
            pivotY = displayRect.centerY();
            currentScale = 1f;
            scaleFactor = 1f;

        } catch (Exception e) {
            Debug.logException(TAG, e);
        }
        invalidate();
        return true;
    }

    /**
     * Rotates about the pivot by the change in finger angle since the last move. previousAngle is
     * first set when the second pointer goes down. Crossing the 180 seam, for example from 179 to
     * -179, gives a step of -358, which lands on the same orientation as +2.
     */
    public void rotateImage(MotionEvent event) {
        if (event.getPointerCount() > 2) {
            return;
        }

        if (event.getPointerCount() == 2) {
            Point point1 = new Point((int) event.getX(0), (int) event.getY(0));
            Point point2 = new Point((int) event.getX(1), (int) event.getY(1));
            currentAngle = angleBetween(point1, point2);
        } else {
            Point point1 = new Point((int) event.getX(), (int) event.getY());
            Point point2 = new Point((int) currentPoints[8], (int) currentPoints[9]);
            currentAngle = angleBetween(point1, point2);
        }

        drawMatrix.postRotate(currentAngle - previousAngle, pivotX, pivotY);
        rotationAngle = (rotationAngle + (currentAngle - previousAngle)) % 360;
        previousAngle = currentAngle;
    }

    public float getMidX() {
        return getWidth() / 2;
    }

    public float getMidY() {
        return getHeight() / 2;
    }

    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);


    /**
     * The first draw with a bitmap only records the view size and resets, and that reset's
     * invalidate triggers the real draw. Later draws clip to clipRect, draw the bitmap unless it
     * is recycled, then draw a border and lines at thirds; a 1080-wide clip gets vertical lines at
     * 360 and 720.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && clipRect != null) {
            if (viewWidth == 0) {
                viewWidth = getWidth();
                viewHeight = getHeight();
                resetImage(true);
            } else {
                canvas.clipRect(clipRect);
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
                }

                float left = clipRect.left;
                float right = clipRect.right;
                float top = clipRect.top;
                float bottom = clipRect.bottom;
                canvas.drawRect(clipRect, gridPaint);
                canvas.drawLine(left + (right - left) / 3, top, left + (right - left) / 3, bottom, gridPaint);
                canvas.drawLine(left + (right - left) / 3 * 2, top, left + (right - left) / 3 * 2, bottom, gridPaint);

                canvas.drawLine(left, top + (bottom - top) / 3, right, top + (bottom - top) / 3, gridPaint);
                canvas.drawLine(left, top + (bottom - top) / 3 * 2, right, top + (bottom - top) / 3 * 2, gridPaint);
            }
        }
    }

    private int touchSlop;

    /**
     * A down outside displayRect returns false, so the view declines the gesture and gets none of
     * its later events; every other path invalidates and returns true. Lifting any pointer sets
     * the mode to idle, so after a pinch the remaining finger does nothing until a new down.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Span and angle are set here, so the first move measures change from the
                    // moment the second finger lands.
                    previousSpan = getPinchSpan(event);
                    previousAngle = angleBetween(new Point((int) event.getX(0), (int) event.getY(0)), new Point((int) event.getX(1), (int) event.getY(1)));

                    touchMode = 2;
                    savedMatrix.set(drawMatrix);

                    break;

                case MotionEvent.ACTION_DOWN:

                    // The point is tested in view coordinates, the same as displayRect.
                    if (isInsideDisplayRect(event.getX(), event.getY())) {
                        // displayRect is the bounding box of a possibly rotated image, so a touch
                        // just outside the image's own corner can still start a drag.
                        touchMode = 1;

                        leftEdge = displayRect.left;
                        rightEdge = displayRect.right;
                        topEdge = displayRect.top;
                        bottomEdge = displayRect.bottom;

                        downX = event.getX();
                        downY = event.getY();

                        savedMatrix.set(drawMatrix);
                    } else {
                        return false;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    break;

                case MotionEvent.ACTION_UP:
                    touchMode = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 2) {
                        if (getPinchSpan(event) > touchSlop) {
                            try {
                                rotateImage(event);
                                scaleImage(event);
                                // Rotation runs before scaling, both about the same pivot, and the
                                // shapes are remapped afterward so the next step uses the new
                                // center.
                                drawMatrix.mapRect(displayRect, originalRect);
                                drawMatrix.mapPoints(currentPoints, originalPoints);
                            } catch (Exception e) {
                                Debug.logException(TAG, e);
                            }
                        }
                    } else if (touchMode == 1) {
                        dragImage(event);
                    }

                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Debug.logException(TAG, e);
        }
        invalidate();
        return true;
    }

    /**
     * A bitmap that BitmapUtil.isAvailable rejects is ignored and the old image stays; an accepted
     * bitmap is fitted inside the view.
     */
    public void setBitmap(Bitmap bitmap) {
        if (BitmapUtil.isAvailable(bitmap)) {
            this.bitmap = bitmap;
            resetImage(true);
        }
    }
}
