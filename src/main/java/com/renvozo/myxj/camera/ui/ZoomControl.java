/*
 * Subclasses lay out the four child views and call startZooming, zoomTo and stopZooming during a
 * drag; zoomTo turns a fraction into an index and reports previews, and stopZooming reports the
 * final index and the release. setZoomIndex and setMaxZoomIndex change state without notifying the
 * listener.
 */
package com.renvozo.myxj.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Base of the zoom sliders: holds the zoom index and its maximum, the four child views that
 * subclasses lay out, and reports index changes to a SliderListener.
 */
public abstract class ZoomControl extends ViewGroup {

    protected ImageView zoomInIcon;
    protected ImageView zoomOutIcon;
    protected ImageView sliderBar;
    protected ImageView sliderKnob;
    protected int orientation;
    protected int zoomIndex;
    protected int maxZoomIndex;
    private SliderListener listener;

    public ZoomControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in this order, so the bar is drawn first and the knob last, on top of
        // the bar and icons.
        sliderBar = addImageView(context);
        zoomInIcon = addImageView(context);
        zoomOutIcon = addImageView(context);
        sliderKnob = addImageView(context);
    }

    private ImageView addImageView(Context context) {
        ImageView view = new ImageView(context);
        addView(view);
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the parent's own specs so subclasses can use their measured
        // sizes when laying them out.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSliderListener(SliderListener listener) {
        this.listener = listener;
    }

    public void setMaxZoomIndex(int maxZoomIndex) {
        this.maxZoomIndex = maxZoomIndex;
    }

    public void setZoomIndex(int index) {
        zoomIndex = index;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Called when a drag starts; the index only changes once zoomTo moves it.
     */
    protected void startZooming() {
    }

    /**
     * Moves to the index nearest to the given fraction of the range (0 is no zoom, 1 the
     * maximum) and reports it as a preview.
     */
    protected void zoomTo(double fraction) {
        // Rounded, not truncated: with maxZoomIndex 10, fraction 0.34 gives 3 and 0.36 gives 4.
        int index = (int) Math.round(fraction * maxZoomIndex);
        // Out-of-range indexes are dropped, not clamped: fraction 1.2 with maximum 10 gives 12 and
        // nothing happens. An unchanged index sends no preview.
        if (index < 0 || index > maxZoomIndex || index == zoomIndex) {
            return;
        }
        zoomIndex = index;
        if (listener != null) {
            listener.onZoomPreview(index);
        }
    }

    /**
     * Reports the index reached by the drag, then the release.
     */
    protected void stopZooming() {
        if (listener != null) {
            // Sent even when the index did not change during the drag; without a listener nothing
            // is reported.
            listener.onZoomChanged(zoomIndex);
            listener.onSliderReleased();
        }
    }
}
