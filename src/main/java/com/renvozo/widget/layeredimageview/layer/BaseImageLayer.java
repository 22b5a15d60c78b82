/*
 * Base for the layers of a container. It holds the container given at construction and defines
 * every hook that LayerManager calls as a no-op. The boolean hooks return false, so a layer that
 * overrides nothing adds nothing to the manager's combined answer.
 */
package com.renvozo.widget.layeredimageview.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.renvozo.widget.layeredimageview.AbsLayerContainer;
import com.renvozo.widget.layeredimageview.GestureDetectorPro;

/**
 * One layer of an AbsLayerContainer. The container's LayerManager hands it the drawing, size,
 * image and gesture events; each hook does nothing (and handles nothing) unless overridden.
 *
 * @param <T> the container type
 */
public abstract class BaseImageLayer<T extends AbsLayerContainer> {

    /**
     * Fixed for the layer's life; subclasses reach it, typed as T, through getContainer.
     */
    private final T container;

    public BaseImageLayer(T container) {
        this.container = container;
    }

    public T getContainer() {
        return container;
    }

    /**
     * A layer is enabled while its container is.
     */
    public boolean isEnabled() {
        // Read from the container on each call, so disabling the container disables its layers
        // with no extra step.
        return container.isEnabled();
    }

    /**
     * Draws above the container's image, in the container's canvas.
     */
    public void onDraw(Canvas canvas) {
    }

    public void onSizeChanged(int newW, int newH, int oldW, int oldH) {
    }

    public void onBitmapChanged(Bitmap bitmap) {
    }

    public void onDrawableChanged(Drawable drawable) {
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onUp(MotionEvent e) {
        return false;
    }

    /**
     * A tap with no second tap after it.
     */
    public void onSingleTap(MotionEvent downEvent, MotionEvent upEvent) {
    }

    /**
     * The second down of a double tap.
     */
    public boolean onDoubleTap(MotionEvent previousDownEvent, MotionEvent previousUpEvent, MotionEvent currentDownEvent) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float dx, float dy) {
        return false;
    }

    public boolean onScaleBegin(GestureDetectorPro detector) {
        return false;
    }

    public boolean onScale(GestureDetectorPro detector) {
        return false;
    }
}
