/*
 * A LinearLayout used as a guide line whose position lives in its margin layout params. Offsets
 * are read and written as the line's centre and converted to and from the left or top margin
 * through half the measured size. Size changes are forwarded to a SizeChangeListener.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

//定位线
public class RectBoundIndicateLine
		extends LinearLayout {
	private static final String TAG = RectBoundIndicateLine.class
			.getSimpleName();

	private ViewGroup.MarginLayoutParams marginParams;
	private Rect rect = new Rect(0, 0, 0, 0);
	private int defaultTopOffset = 0;
	private int defaultLeftOffset = 0;
	private int type = TYPE_VERTICAL;
	public static final int TYPE_VERTICAL = 1;
	public static final int TYPE_HORIZONTAL = 3;
	private SizeChangeListener sizeChangeListener;

	public RectBoundIndicateLine(Context context) {
		super(context);
		// A horizontally laid-out line maps to TYPE_VERTICAL and any other orientation to
		// TYPE_HORIZONTAL. The orientation is read only once, here.
		type = getOrientation() == LinearLayout.HORIZONTAL ? TYPE_VERTICAL : TYPE_HORIZONTAL;
	}

	public RectBoundIndicateLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		type = getOrientation() == LinearLayout.HORIZONTAL ? TYPE_VERTICAL : TYPE_HORIZONTAL;
	}

	/**
	 * The params are cached on first use, so the view must already have MarginLayoutParams from
	 * its parent. Params replaced later from elsewhere are not picked up.
	 */
	private MarginLayoutParams getMarginLayoutParams() {
		if (marginParams == null) {
			marginParams = (MarginLayoutParams) getLayoutParams();
		}
		return marginParams;
	}

	public void setRect(int left, int top, int right, int bottom) {
		rect.set(left, top, right, bottom);
	}

	public int getDefaultLeftOffset() {
		return defaultLeftOffset;
	}

	public int getDefaultTopOffset() {
		return defaultTopOffset;
	}

	public int getOffsetLeft() {
		return getMarginLayoutParams().leftMargin + getMeasuredWidth() / 2;
	}

	public int getOffsetTop() {
		return getMarginLayoutParams().topMargin + getMeasuredHeight() / 2;
	}

	public Rect getRect() {
		return rect;
	}

	public int getType() {
		return type;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangeListener != null) {
			sizeChangeListener.onSizeChanged(this, w, h, oldw, oldh);
		}
	}

	public void setDefaultLeftOffset(int defaultLeftOffset) {
		this.defaultLeftOffset = defaultLeftOffset;
	}

	public void setDefaultTopOffset(int defaultTopOffset) {
		this.defaultTopOffset = defaultTopOffset;
	}

	/**
	 * Converts a centre position to a margin. With a measured width of 20, setOffsetLeft(100) sets
	 * leftMargin to 90, and getOffsetLeft returns 100 again. Before measurement the width is 0 and
	 * the margin equals the offset.
	 */
	public void setOffsetLeft(int offset) {
		MarginLayoutParams params = getMarginLayoutParams();
		params.leftMargin = offset - getMeasuredWidth() / 2;
		setLayoutParams(params);
		invalidate();
	}

	public void setOffsetTop(int offset) {
		MarginLayoutParams params = getMarginLayoutParams();
		params.topMargin = offset - getMeasuredHeight() / 2;
		setLayoutParams(params);
		invalidate();
	}

	public void setPressed(boolean pressed) {
		// Children follow the pressed state only when it actually changes.
		if (isPressed() != pressed) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View childView = getChildAt(i);
				childView.setPressed(pressed);
			}
		}
		super.setPressed(pressed);
	}

	public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
		this.sizeChangeListener = sizeChangeListener;
	}

	public void setType(int type) {
		if (this.type != type) {
			this.type = type;
		}
	}

}
