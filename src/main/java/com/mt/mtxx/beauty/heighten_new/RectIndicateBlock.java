/*
 * A coloured block view that shows a short label centred in it. onLayout measures the text,
 * shrinks the font when it would leave less than 2 px on each side, and works out where the text
 * goes. onDraw fills the background and draws the text only when the view is taller than a minimum
 * height taken from resources.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.myetueutu.meiamera.R;

//定位块
public class RectIndicateBlock extends View {
	private static final String TAG = RectIndicateBlock.class.getSimpleName();
	private String text = "";
	private Paint textPaint;
	private Paint.FontMetrics fontMetrics;
	private boolean initialized = false;
	private int textX;
	private int textY;
	private float textSize;
	private int backgroundColor = Color.WHITE;
	private int viewHeight;
	private int minTextHeight;

	public RectIndicateBlock(Context context) {
		super(context);
		initialize();
	}

	public RectIndicateBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void shrinkTextSize(int viewWidth, float testSize) {
		int spaceWidth = (viewWidth - getTextLen()) / 2;
		// Steps the size down by 1 from testSize and stops once there is at least 2 px per side or
		// the next size would fall below 5. A very long text may therefore still overflow.
		while ((spaceWidth < 2) && testSize >= 5.0f) {
			textPaint.setTextSize(testSize);
			spaceWidth = (viewWidth - getTextLen()) / 2;
			testSize -= 1.0f;
		}
	}

	private int getTextLen() {
		if (!initialized) {
			initialize();
		}
		return (int) textPaint.measureText(text);
	}

	public void initialize() {
		Resources res = getContext().getResources();
		this.textSize = res
				.getDimensionPixelSize(R.dimen.common__indicate_text_size);
		// The paint and the metrics are created only once. fontMetrics keep the resource text size
		// even after shrinking, and a later initialize updates textSize without applying it to the
		// existing paint.
		if (textPaint == null) {
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(textSize);
		}
		if (fontMetrics == null) {
			fontMetrics = textPaint.getFontMetrics();
		}
		backgroundColor = res.getColor(R.color.indicate_block_bg);
		this.minTextHeight = res.getDimensionPixelSize(R.dimen.common__indicate_show_text_min_height);
		initialized = true;
	}

	public void setLayoutBounds(int leftMargin, int topMargin, int width,
			int height) {
		ViewGroup.MarginLayoutParams blockParam = (ViewGroup.MarginLayoutParams) getLayoutParams();
		blockParam.topMargin = topMargin;
		blockParam.leftMargin = leftMargin;
		blockParam.width = (width < 0 ? 0 : width);
		blockParam.height = (height < 0 ? 0 : height);
		this.setLayoutParams(blockParam);
		this.invalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(backgroundColor);
		if (viewHeight > this.minTextHeight) {
			canvas.drawText(this.text, textX, textY, textPaint);
		}
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = getWidth();
		viewHeight = getHeight();
		if (width > 0 && viewHeight > 0) {
			int spaceWidth = (width - getTextLen()) / 2;
			if (spaceWidth < 2) {
				shrinkTextSize(width, this.textSize);
				spaceWidth = (width - getTextLen()) / 2;
			}
			textX = spaceWidth;
			// Places the baseline so the ascent sits centred vertically. Example: a height of 40
			// and an ascent of -12 give textY 26.
			textY = (int) ((viewHeight + Math.abs(fontMetrics.ascent)) / 2.0f);
		}
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	/**
	 * Only stores the text, and its position is recomputed at the next layout.
	 */
	public void setIndicateText(String text) {
		this.text = text;
	}

}
