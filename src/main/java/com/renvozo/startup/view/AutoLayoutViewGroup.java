/*
 * Lays out children on a fixed 750 by 1334 design grid, scaled to the real screen. The
 * constructors compute the width and height ratios once from the screen size, and keep the smaller
 * one as the uniform scale. On every measure pass, each visible child's String tag is parsed into
 * design-unit numbers. Those numbers are rewritten into its RelativeLayout margins and size before
 * RelativeLayout measures it. Because the values are recomputed from the tag each time, repeated
 * measure passes give the same result. The scale stays fixed after construction.
 */
package com.renvozo.startup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvozo.library.util.device.DeviceUtil;

/**
 * 外层 ViewGroup （RelativeLayout），处理 tag，自适应大小、位置
 */
public class AutoLayoutViewGroup extends RelativeLayout {

    private static final int DEFAULT_WIDTH = 750;

    private static final int DEFAULT_HEIGHT = 1334;

    /**
     * Uniform factor applied to tops, widths and heights: the smaller of widthScale and
     * heightScale, so a box never grows past the screen on either axis.
     */
    private double scale = 0d;

    private double heightScale = 0d;

    private double widthScale = 0d;

    /**
     * True when width is the tighter axis. Only the constructor writes it and only the log reads
     * it.
     */
    private boolean widthLimited = false;

    public AutoLayoutViewGroup(Context context) {
        super(context);
        initScale();
    }

    public AutoLayoutViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScale();
    }

    public AutoLayoutViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScale();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Ratios come from the screen size, not from this view's own bounds. Example: a 1080 by 1800
     * screen gives widthScale 1.44 and heightScale of about 1.3493, so scale becomes 1.3493 and
     * widthLimited is false.
     */
    private void initScale() {
        widthScale = DeviceUtil.getScreenWidth() * 1d / DEFAULT_WIDTH;
        heightScale = DeviceUtil.getScreenHeight() * 1d / DEFAULT_HEIGHT;

        if (widthScale < heightScale) {
            scale = widthScale;
            widthLimited = true;
        } else {
            scale = heightScale;
            widthLimited = false;
        }

        Log.e("AutoLayoutViewGroup", "initScaleValue = " + widthLimited);
    }

    /**
     * onMeasure， 获取 tag 信息，重新设置每个 child 的位置，大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children are skipped, so their params keep whatever was last written.
            if (child.getVisibility() != View.GONE) {
                // The cast assumes the parent-supplied RelativeLayout params. A child whose tag is
                // not a String fails the String cast that follows.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child
                        .getLayoutParams();
                String str = (String) child.getTag();
                if (str != null) {
                    // Pieces must be plain integers, or Integer.valueOf throws
                    // NumberFormatException. Tags with any other number of pieces are ignored.
                    String strs[] = str.split(",");
                    if (strs.length == 4) {
                        // 左，上，宽，高的顺序
                        int offsetToEdge = 0;
                        // Only one specific device model gets a fixed 50 pixel push to the right.
                        if ("Nexus 10".equals(DeviceUtil.getDeviceModel())) {
                            offsetToEdge = 50;
                        }
                        // Left uses widthScale, plus half the gap between the width at widthScale
                        // and at scale, which centers the box in its full-width span. Example with
                        // tag "100,200,300,400" at 1.44 and 1.3493: 144 plus 300 times 0.0907 over
                        // 2 gives 157.6, truncated to 157. Top is 269, width 404 and height 539.
                        int leftMargin = (int) (Integer.valueOf(strs[0]).intValue() * widthScale + Integer.valueOf(strs[2])
                                .intValue() * (Math.abs(widthScale - scale)) / 2d) + offsetToEdge;
                        int topMargin = (int) (Integer.valueOf(strs[1]).intValue() * scale);
                        int viewWidth = (int) (Integer.valueOf(strs[2]).intValue() * scale);
                        int viewHeight = (int) (Integer.valueOf(strs[3]).intValue() * scale);
                        params.leftMargin = leftMargin;
                        params.topMargin = topMargin;
                        params.width = viewWidth;
                        params.height = viewHeight;
                    } else if (strs.length == 2) {
                        int viewWidth = (int) (Integer.valueOf(strs[0]).intValue() * scale);
                        int viewHeight = (int) (Integer.valueOf(strs[1]).intValue() * scale);
                        params.width = viewWidth;
                        params.height = viewHeight;
                    }
                }
            }
        }

        // Must come after the params are rewritten, so RelativeLayout measures with the scaled
        // margins and sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
