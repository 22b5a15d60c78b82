/*
 * Layered image view that stacks an ImageMatrixLayer for the photo and a FadeImageLayer for filter
 * output, and maps gestures onto a FilterTouchListener. Every constructor runs
 * initGestureDetector, which sets a 300 ms long-press timeout and adds both layers under fixed
 * tags. The public setters forward filter bitmaps, the compare bitmap, alpha and pass-through to
 * the fade layer. Single tap, show press, downward fling and leftward fling each notify the
 * listener, and all but show press then defer to the base class.
 */
package com.renvozo.myxj.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.myxj.widget.fade.FadeImageLayer;
import com.renvozo.widget.layeredimageview.AbsLayerContainer;
import com.renvozo.widget.layeredimageview.LayerManager;
import com.renvozo.widget.layeredimageview.OnGestureListener;
import com.renvozo.widget.layeredimageview.layer.ImageMatrixLayer;
import com.renvozo.widget.layeredimageview.layer.ImageMatrixListener;

public class RealtimeFilterImageView extends AbsLayerContainer implements OnGestureListener, ImageMatrixListener {
    private static final String TAG = RealtimeFilterImageView.class.getName();

    private ImageMatrixLayer imageMatrixLayer;
    private FadeImageLayer filterLayer;
    /**
     * Optional; every gesture callback checks it for null, so gestures still work before
     * setFilterListener is called.
     */
    private FilterTouchListener filterListener;

    public RealtimeFilterImageView(Context context) {
        super(context);
        initGestureDetector(context, null);
    }

    public RealtimeFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context, attrs);
    }

    public RealtimeFilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context, attrs);
    }

    public RealtimeFilterImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initGestureDetector(context, attrs);
    }

    private void initGestureDetector(Context context, AttributeSet attrs) {
        // The 300 ms long-press timeout applies to the container's own gesture detector, obtained
        // from the base class.
        getGestureDetector().setLongPressTimeout(300);
        imageMatrixLayer = new ImageMatrixLayer(this, context, attrs, this);
        filterLayer = new FadeImageLayer(this);
        LayerManager layerManager = getLayerManager();
        layerManager.addLayer("TAG_IMAGE_MATRIX_LAYER", imageMatrixLayer);
        layerManager.addLayer("TAG_FILTER_LAYER", filterLayer);
    }

    /**
     * Null bitmaps are ignored; otherwise the fade layer cross-fades to the new bitmap at the
     * given overlay alpha.
     */
    public void setFilterBitmapWithAlpha(Bitmap subBitmap, float overlayAlpha) {
        if (null != filterLayer && null != subBitmap) {
            filterLayer.startCrossFade(subBitmap, overlayAlpha);
        }
    }

    /**
     * Unlike setFilterBitmapWithAlpha, a null bitmap is passed on to setBaseBitmap.
     */
    public void setFilterBitmap(Bitmap subBitmap, boolean selected) {
        if (null != filterLayer) {
            filterLayer.setBaseBitmap(subBitmap, selected);
        }
    }

    @Override
    public void onImageScaled(ImageMatrixLayer layer, float scaleX, float scaleY, boolean isInSpringBack) {
        // Scale events are only logged; the other matrix callbacks below are empty.
        Debug.d(TAG, "onImageScaled() called with: layer = [" + layer + "], scaleX = [" + scaleX + "], scaleY = [" + scaleY + "], isInSpringBack = [" + isInSpringBack + "]");
    }

    @Override
    public void onImageMatrixChanged(ImageMatrixLayer imageLayer, Matrix matrix) {

    }

    @Override
    public void onImageFitted(ImageMatrixLayer imageLayer, Matrix matrix, float baseScale) {
    }

    @Override
    public void onDisplayRectChanged(ImageMatrixLayer imageLayer, RectF bounds) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A completed single tap is reported as onTouchDown, and onShowPress below reports
        // onTouchUp.
        if (filterListener != null) {
            filterListener.onTouchDown();
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onFlingDown(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A downward fling maps to onScrollStart and a leftward fling to onScrollEnd; other fling
        // directions are not forwarded here.
        if (filterListener != null) {
            filterListener.onScrollStart();
        }
        return super.onFlingDown(e1, e2, velocityX, velocityY);
    }

    public void setCompareBitmap(Bitmap compareBitmap, boolean selected) {
        if (null != filterLayer) {
            filterLayer.setOverlayBitmap(compareBitmap, selected);
        }
    }

    /**
     * Does not call super, so the press is only reported to the listener.
     */
    @Override
    public void onShowPress(MotionEvent motionEvent) {
        if (filterListener != null) {
            filterListener.onTouchUp();
        }
    }

    @Override
    public void onImageTranslated(ImageMatrixLayer imageLayer, float dx, float dy, boolean inSpringBack) {
    }

    @Override
    public boolean onFlingLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (filterListener != null) {
            filterListener.onScrollEnd();
        }
        return super.onFlingLeft(e1, e2, velocityX, velocityY);
    }

    /**
     * Changes only the overlay alpha of the fade layer, without starting a cross-fade.
     */
    public void setFilterAlpha(float subProgress) {
        if (null != filterLayer) {
            filterLayer.setOverlayAlpha(subProgress);
        }
    }

    public void setFilterListener(FilterTouchListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Passed straight to the fade layer's pass-through flag.
     */
    public void setShowOriginalBitmap(boolean showOriginalBitmap) {
        if (null != filterLayer) {
            filterLayer.setPassThrough(showOriginalBitmap);
        }
    }
}
