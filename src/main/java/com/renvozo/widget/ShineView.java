/*
 * Plays a one-shot shine: after start(), the drawable grows from 1x to 2x about the view's center
 * over 200 ms. Each onDraw samples the scale animation and, while it still yields a frame, draws
 * the scaled drawable centered and invalidates again. Once getTransformation returns false,
 * nothing is drawn and the redraw loop ends.
 */
package com.renvozo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.myetueutu.meiamera.R;

public class ShineView extends View {
	private ScaleAnimation scaleAnimation = null;
	private boolean running = false;
	private Drawable drawable = null;
	private Rect bounds = null;
	private int viewWidth = -1;
	private int viewHeight = -1;

	public ShineView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, 0.5f, 0.5f);
		scaleAnimation.setDuration(200l);

		drawable = context.getResources().getDrawable(R.drawable.beauty_ok_shine);
		// The rect is a square whose side is the drawable's intrinsic width.
		bounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
	}

	public void start() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		running = true;
		scaleAnimation.startNow();
		invalidate();
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		if (!running || drawable == null) {
			return;
		}

		Transformation transformation = new Transformation();
		if (scaleAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)) {
			RectF rectF = new RectF(bounds);
			transformation.getMatrix().mapRect(rectF);
			// For example, in a view 200 px wide, a 50 px drawable at scale 1.5 is 75 px wide, so
			// the offset is (200-75)/2 = 62.
			int offsetX = (int) ((viewWidth - rectF.width()) / 2);
			int offsetY = (int) ((viewHeight - rectF.height()) / 2);

			drawable.setBounds(offsetX, offsetY, (int) rectF.width() + offsetX, (int) rectF.height() + offsetY);
			drawable.draw(canvas);

			invalidate();
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Takes whatever size the specs offer and records it as the area to center in.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
	}
}
