/*
 * Fans the container's callbacks out to its layers. The LinkedHashMap keeps insertion order, so
 * earlier layers draw first, later ones paint over them, and every event reaches layers in that
 * same order. The boolean gesture hooks combine results with |=, which, unlike ||, still calls
 * every layer, so a layer that handles an event never hides it from the layers after it. The void
 * hooks only forward.
 */
package com.renvozo.widget.layeredimageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.renvozo.widget.layeredimageview.layer.BaseImageLayer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图层管理器: keeps the layers of an AbsLayerContainer by tag, in the order they were added, and
 * hands each of them the container's drawing, size, image and gesture events. A gesture counts as
 * handled when any layer handles it; every layer sees it.
 */
public class LayerManager extends SimpleGestureListener {

    private final Map<String, BaseImageLayer<?>> layers = new LinkedHashMap<>();

    /**
     * Adds a layer on top of the others; a layer with the same tag is replaced.
     */
    public void addLayer(String tag, BaseImageLayer<?> layer) {
        // Putting an existing tag again keeps that tag's original place in the iteration order, so
        // the new layer draws at the old layer's depth.
        layers.put(tag, layer);
    }

    /**
     * The last layer added is painted last and so lies on top.
     */
    public void onDraw(Canvas canvas) {
        for (BaseImageLayer<?> layer : layers.values()) {
            layer.onDraw(canvas);
        }
    }

    /**
     * Layers take their size from onSizeChanged, so measuring asks nothing of them.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        for (BaseImageLayer<?> layer : layers.values()) {
            layer.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        for (BaseImageLayer<?> layer : layers.values()) {
            layer.onBitmapChanged(bitmap);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        for (BaseImageLayer<?> layer : layers.values()) {
            layer.onDrawableChanged(drawable);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        boolean handled = false;
        for (BaseImageLayer<?> layer : layers.values()) {
            // With no layers, or with none returning true, the down counts as unhandled.
            handled |= layer.onDown(e);
        }
        return handled;
    }

    @Override
    public boolean onUp(MotionEvent e) {
        boolean handled = false;
        for (BaseImageLayer<?> layer : layers.values()) {
            handled |= layer.onUp(e);
        }
        return handled;
    }

    /**
     * The tap is final once no second tap came: layers get it as a single tap.
     */
    @Override
    public void onSingleTapTimeout(@NonNull MotionEvent downEvent, @NonNull MotionEvent upEvent) {
        for (BaseImageLayer<?> layer : layers.values()) {
            layer.onSingleTap(downEvent, upEvent);
        }
    }

    @Override
    public boolean isDoubleTap(@NonNull MotionEvent previousDownEvent, @NonNull MotionEvent previousUpEvent, @NonNull MotionEvent currentDownEvent) {
        boolean handled = false;
        for (BaseImageLayer<?> layer : layers.values()) {
            // The answer is true when any one layer takes the second down of the double tap.
            handled |= layer.onDoubleTap(previousDownEvent, previousUpEvent, currentDownEvent);
        }
        return handled;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        for (BaseImageLayer<?> layer : layers.values()) {
            layer.onLongPress(e);
        }
    }

    @Override
    public boolean onScroll(@NonNull MotionEvent downEvent, @NonNull MotionEvent moveEvent, float dx, float dy) {
        boolean handled = false;
        for (BaseImageLayer<?> layer : layers.values()) {
            // dx and dy reach every layer unchanged, so several layers may each move by the same
            // scroll.
            handled |= layer.onScroll(downEvent, moveEvent, dx, dy);
        }
        return handled;
    }

    @Override
    public boolean onScaleBegin(GestureDetectorPro detector) {
        boolean handled = false;
        for (BaseImageLayer<?> layer : layers.values()) {
            handled |= layer.onScaleBegin(detector);
        }
        return handled;
    }

    @Override
    public boolean onScale(GestureDetectorPro detector) {
        boolean handled = false;
        for (BaseImageLayer<?> layer : layers.values()) {
            handled |= layer.onScale(detector);
        }
        return handled;
    }
}
