/*
 * Vertical zoom slider that turns touch positions into zoom fractions and lays out its bar, knob
 * and zoom icons. onSizeChanged derives the track geometry that the touch, zoom and layout code
 * all rely on, so touches are ignored until a size is known. A touch must move more than the slop
 * away from the knob before dragging starts. After that, each move calls zoomTo and stores the new
 * knob center. Orientation 90 mirrors the touch coordinate and switches the icon layout.
 */
package com.renvozo.myxj.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;

public class ZoomControlBar extends ZoomControl {

    private static final int TOUCH_SLOP = DeviceUtil.dip2px(10.0F);
    private static final int SLIDER_MARGIN = DeviceUtil.dip2px(13.0F);
    private static final int EDGE_MARGIN = DeviceUtil.dip2px(10.0F);
    private static final int INNER_MARGIN = DeviceUtil.dip2px(7.0F);
    private boolean isDragging;

    private int viewLength; //控件宽度
    private int viewBreadth; //控件高度
    private int sliderPosition = 0; //滑块中心位置，坐标轴正向向下
    private int sliderLength; //滑竿全长
    private int minPosition; //滑块中心位置最小值（缩放icon宽度+边距）
    private int maxPosition; //滑块中心位置最大值（控件高度-缩放icon宽度-边距）
    private int thumbThickness; //缩放icon宽度
    private int knobSize; //滑块长度
    private int sliderInset; //滑竿偏移量

    /**
     * When orientation is 90, the coordinate is mirrored before clamping to [minPosition,
     * maxPosition]; e.g. viewLength 100, sliderInset 30 and y 20 give 100-30-20 = 50.
     */
    private int clampPosition(int position) {
        if (orientation == 90) { //持机需要反向
            position = viewLength - sliderInset - position;
        }
        if (position < minPosition) {
            position = minPosition;
        }
        if (position > maxPosition) {
            position = maxPosition;
        }
        return position;
    }

    public ZoomControlBar(Context activity, AttributeSet attrs) {
        super(activity, attrs);
    }

    public double positionToZoom(int position) {
        // The top of the track (position == sliderInset) gives 1.0 and the bottom gives 0.0; e.g.
        // inset 30, length 200 and position 130 give (200-100)/200 = 0.5.
        return 1.0 * (sliderLength - (position - sliderInset)) / sliderLength;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // viewLength stays 0 until onSizeChanged has run, so the event is not consumed.
        if (viewLength == 0) {
            return false;
        }

        int action = event.getAction();
        switch (action) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                // DOWN resets the drag flag and falls through, so the press point is handled like
                // a move.
                startZooming();
                // fall through to handle the touch position
            case MotionEvent.ACTION_MOVE:
                if (!isEnabled()) {
                    return false;
                }
                int position = clampPosition((int) event.getY());
                if (!isDragging) {
                    int delta = sliderPosition - position;
                    Debug.print("ZoomControlBar", "delta:" + delta + " --mSliderPosition" + sliderPosition);
                    // Dragging starts only after the finger is more than TOUCH_SLOP pixels from
                    // the current knob center; a touch inside the slop changes nothing.
                    if (delta > TOUCH_SLOP || delta < -TOUCH_SLOP) {
                        Debug.print("ZoomControlBar", "delta:mStartChanging");
                        isDragging = true;
                    }
                }
                if (isDragging) {
                    zoomTo(positionToZoom(position));
                    sliderPosition = position;
                }
                requestLayout();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                stopZooming();
                break;

        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing is laid out until the maximum zoom index is nonzero, which also keeps the
        // division below from dividing by zero.
        if (maxZoomIndex == 0) {
            return;
        }
        int w = b - t;
        //背景色条
        sliderBar.layout(EDGE_MARGIN + INNER_MARGIN, sliderInset, viewLength - EDGE_MARGIN - INNER_MARGIN, w - sliderInset);

        //缩放滑竿icon
        knobSize = sliderKnob.getMeasuredWidth();
        int knobPosition = (int) ((double) (sliderLength - knobSize) * zoomIndex / maxZoomIndex);

        int sliderCenter = 0;


        if (orientation == 90) { //持机逆时针旋转，需要调整icon位置
            zoomOutIcon.layout(0, EDGE_MARGIN, thumbThickness, w - EDGE_MARGIN);
            zoomInIcon.layout(viewLength - thumbThickness, EDGE_MARGIN, viewLength, w - EDGE_MARGIN);
            sliderCenter = sliderBar.getLeft() + knobPosition + knobSize / 2;
        } else {
            zoomInIcon.layout(EDGE_MARGIN, 0, viewLength - EDGE_MARGIN, thumbThickness);
            zoomOutIcon.layout(EDGE_MARGIN, w - thumbThickness, viewLength - EDGE_MARGIN, w);
            sliderCenter = (int) (sliderPosition - SLIDER_MARGIN - 5 * DeviceUtil.getDensity());
        }
        sliderKnob.layout(0, sliderPosition - knobSize / 2, viewLength, sliderPosition + knobSize / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // -1 means no earlier geometry. When an existing size changes, the knob's relative place
        // is kept; e.g. 0.5 on a new 300px track with inset 30 gives 180. Otherwise the knob
        // starts at maxPosition, which is zoom 0.
        float thumbPosition = -1;
        if (viewLength != 0 && viewBreadth != 0) {
            if (viewLength != w || viewBreadth != h) {
                thumbPosition = (sliderPosition - sliderInset) / (float) sliderLength;
            }
        }
        viewLength = w;
        viewBreadth = h;

        knobSize = sliderKnob.getMeasuredWidth();
        thumbThickness = zoomOutIcon.getMeasuredWidth();

        // The inset is the icon width plus a margin at each end, and the track is the height minus
        // both insets.
        sliderInset = thumbThickness + SLIDER_MARGIN;
        minPosition = sliderInset;
        maxPosition = viewBreadth - sliderInset;
        sliderLength = viewBreadth - sliderInset * 2;

        if (thumbPosition >= 0) {
            sliderPosition = (int) (thumbPosition * sliderLength + sliderInset);
        } else {
            sliderPosition = maxPosition;
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // A relayout is requested when entering or leaving orientation 90, because onLayout places
        // the icons differently there.
        if (orientation == 90 || this.orientation == 90) {
            requestLayout();
        }
        super.setOrientation(orientation);
    }

    @Override
    public void setZoomIndex(int index) {
        super.setZoomIndex(index);
        Debug.print("ZoomControlBar", "mSliderPostion:" + sliderLength);
        if (index >= 0 && index <= maxZoomIndex) {
            // Inverse of positionToZoom on the index scale; e.g. max 10, index 5, length 200 and
            // inset 30 give 0.5*200+30 = 130. Out-of-range indexes keep the current knob position.
            sliderPosition = (int) ((1.0 - index * 1.0 / maxZoomIndex) * sliderLength + sliderInset);
        }
        requestLayout();
    }
}
