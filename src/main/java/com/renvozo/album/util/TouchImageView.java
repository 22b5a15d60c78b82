/*
 * Keeps one Matrix that maps the drawable into the view, with the float currentZoom beside it. The
 * two must change together, because image sizes are computed as matchViewWidth or matchViewHeight
 * times currentZoom, not read from the matrix. fitImageToView rebuilds both when the drawable or
 * the view size changes. The listeners created in the constructor share the package-private
 * fields, and ScaleListener calls scaleImage.
 */
package com.renvozo.album.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed with two fingers and dragged with one. The image is fitted into
 * the view and centred (zoom 1); the zoom then goes from MIN_ZOOM to MAX_ZOOM, and a pinch may
 * overshoot those limits a little before it springs back. Drawing always goes through the
 * view's matrix, whatever scale type is asked for.
 */
public class TouchImageView extends ImageView {

    static final float MIN_ZOOM = 1f;
    static final float MAX_ZOOM = 3f;
    /** A pinch may go this far below MIN_ZOOM and above MAX_ZOOM before springing back. */
    private static final float SUPER_MIN_MULTIPLIER = 0.75f;
    private static final float SUPER_MAX_MULTIPLIER = 1.25f;

    Matrix matrix;
    /**
     * Scratch array for the nine matrix values; every method that reads it calls matrix.getValues
     * first, so old values never carry over.
     */
    private float[] m;
    TouchState state;
    /** Zoom relative to the fitted image: 1 is fitted. */
    float currentZoom;

    /**
     * Zero until the first onSizeChanged; fitImageToView does nothing while either is 0.
     */
    int viewWidth, viewHeight;
    /** Size of the image at zoom 1. */
    private float matchViewWidth, matchViewHeight;

    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;

    DownListener downListener;
    LongPressListener longPressListener;
    SingleTapListener singleTapListener;
    View.OnTouchListener userTouchListener;
    MatrixChangeListener matrixChangeListener;

    public TouchImageView(Context context) {
        super(context);
        matrix = new Matrix();
        m = new float[9];
        // Starts at 1, the same state fitImageToView produces.
        currentZoom = 1f;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        // MATRIX makes ImageView draw through the matrix set next instead of scaling the image
        // itself.
        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        setState(TouchState.NONE);
        // Touches reach the gesture handling through this listener.
        setOnTouchListener(new TouchListener(this));
    }

    /**
     * The image is always drawn through the zoom matrix and fitted into the view centred, so the
     * requested type is not applied.
     */
    @Override
    public void setScaleType(ScaleType type) {
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable resets zoom and position, so the previous image's zoom never carries
        // over.
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // Stored before fitting, because fitImageToView reads these fields.
        viewHeight = h;
        fitImageToView();
    }

    /**
     * Scales the drawable to fit inside the view, centres it and resets the zoom to 1.
     */
    private void fitImageToView() {
        Drawable drawable = getDrawable();
        // Returns early with no drawable, with a drawable that has no intrinsic size such as a
        // plain colour, or before the view is measured; the matrix is then left as it was.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // The smaller ratio wins, so the whole image fits. Example: view 1080x1920 and drawable
        // 2000x1000 give ratios 0.54 and 1.92, so the scale is 0.54 and the fitted size 1080x540.
        float scale = Math.min((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
        matchViewWidth = scale * drawableWidth;
        matchViewHeight = scale * drawableHeight;
        currentZoom = 1f;
        matrix.setScale(scale, scale);
        // With the example above, the offsets are 0 and (1920 - 540) / 2 = 690.
        matrix.postTranslate((viewWidth - matchViewWidth) / 2, (viewHeight - matchViewHeight) / 2);
        setImageMatrix(matrix);
    }

    void setState(TouchState state) {
        this.state = state;
    }

    float getImageWidth() {
        // Derived from currentZoom, not the matrix, so it is right only while currentZoom matches
        // the matrix scale.
        return matchViewWidth * currentZoom;
    }

    float getImageHeight() {
        return matchViewHeight * currentZoom;
    }

    /**
     * A drag moves the image along an axis only when the image is larger than the view there.
     */
    float getFixDragTranslation(float delta, float viewSize, float contentSize) {
        // Example: a 540-pixel-high image in a 1920-pixel-high view gets no vertical drag,
        // whatever delta is.
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Moves the image back so that no gap shows between its edge and the view's edge on an axis
     * where it is larger than the view, and so that it stays inside the view where it is smaller.
     */
    void fixTranslation() {
        matrix.getValues(m);
        // MTRANS_X and MTRANS_Y are the view position of the image's top-left corner.
        float fixTransX = getFixTranslation(m[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float fixTransY = getFixTranslation(m[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    private float getFixTranslation(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;
        // A smaller image may have its left or top edge anywhere from 0 to viewSize - contentSize.
        // A larger one must have it from viewSize - contentSize to 0, so its edges cover the view.
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        // Example: view 1080 and image 2160 give the range -1080 to 0; trans -1200 returns 120,
        // and trans 50 returns -50.
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > maxTrans) {
            return maxTrans - trans;
        }
        return 0;
    }

    /**
     * After a scale: as fixTranslation, and an axis where the image is smaller than the view is
     * centred.
     */
    void fixScaleTranslation() {
        fixTranslation();
        matrix.getValues(m);
        // Centring overrides fixTranslation's clamp on a smaller axis; the change reaches the
        // matrix only through the setValues call below.
        if (getImageWidth() < viewWidth) {
            m[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }
        if (getImageHeight() < viewHeight) {
            m[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        matrix.setValues(m);
    }

    /**
     * Multiplies the zoom by deltaScale around (focusX, focusY), keeping it within MIN_ZOOM and
     * MAX_ZOOM, or within the wider overshoot limits when stretchImageToSuper is set.
     */
    void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        float lowerZoom = MIN_ZOOM;
        float upperZoom = MAX_ZOOM;
        if (stretchImageToSuper) {
            lowerZoom = MIN_ZOOM * SUPER_MIN_MULTIPLIER;
            upperZoom = MAX_ZOOM * SUPER_MAX_MULTIPLIER;
        }
        float origZoom = currentZoom;
        // The zoom is multiplied, so pinch steps of 1.5 and then 2 give three times the earlier
        // zoom.
        currentZoom *= deltaScale;
        if (currentZoom > upperZoom) {
            currentZoom = upperZoom;
            // The factor is cut so the matrix ends exactly at the limit. Example with stretch:
            // zoom 3.5 and factor 1.2 would give 4.2, so the zoom becomes 3.75 and the factor 3.75
            // / 3.5, about 1.071.
            deltaScale = upperZoom / origZoom;
        } else if (currentZoom < lowerZoom) {
            currentZoom = lowerZoom;
            deltaScale = lowerZoom / origZoom;
        }
        // Scaling about the focus keeps the point under the fingers in place; fixScaleTranslation
        // may then move it while it pulls the edges back.
        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScaleTranslation();
    }

    /**
     * Turns a point of the view into the matching point of the drawable, optionally clamped to
     * the drawable's bounds.
     */
    PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
        matrix.getValues(m);
        // A drawable must be set: getDrawable() is dereferenced directly here.
        float origW = getDrawable().getIntrinsicWidth();
        float origH = getDrawable().getIntrinsicHeight();
        // Removes the offset and divides by the drawn scale. Example: a 2000-wide drawable drawn
        // 1080 wide at offset 0 maps touch x 540 to 540 * 2000 / 1080 = 1000.
        float finalX = (x - m[Matrix.MTRANS_X]) * origW / getImageWidth();
        float finalY = (y - m[Matrix.MTRANS_Y]) * origH / getImageHeight();
        if (clipToBitmap) {
            // Touches outside the picture land on its nearest edge.
            finalX = Math.min(Math.max(finalX, 0), origW);
            finalY = Math.min(Math.max(finalY, 0), origH);
        }
        return new PointF(finalX, finalY);
    }

    /**
     * Turns a point of the drawable into the point of the view where it is drawn now.
     */
    PointF transformBitmapToTouch(float bx, float by) {
        matrix.getValues(m);
        float origW = getDrawable().getIntrinsicWidth();
        float origH = getDrawable().getIntrinsicHeight();
        // The inverse of transformCoordTouchToBitmap without clamping; with the same numbers,
        // bitmap x 1000 maps back to 540.
        float finalX = m[Matrix.MTRANS_X] + getImageWidth() * (bx / origW);
        float finalY = m[Matrix.MTRANS_Y] + getImageHeight() * (by / origH);
        return new PointF(finalX, finalY);
    }

    /**
     * Runs the runnable on the next animation frame (about 60 frames a second before API 16).
     */
    void compatPostOnAnimation(Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postOnAnimation(runnable);
        } else {
            // 1000 / 60 is integer division, a 16 ms delay.
            postDelayed(runnable, 1000 / 60);
        }
    }

    /**
     * Lets a parent ViewPager page only once a zoomed image has been dragged to its edge.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        matrix.getValues(m);
        float x = m[Matrix.MTRANS_X];
        // A fitted or smaller image never scrolls, so a parent gets every horizontal swipe.
        if (getImageWidth() <= viewWidth) {
            return false;
        } else if (x >= -1 && direction < 0) {
            return false;
        } else if (Math.abs(x) + viewWidth + 1 >= getImageWidth() && direction > 0) {
            return false;
        }
        return true;
    }
}
