/*
 * Draws a drawable spinning about its own center for 500 ms after start(). Each onDraw derives the
 * angle from elapsed time, applies a scale-in and then a scale-out animation, centers the result
 * and invalidates to request the next frame. Once 500 ms pass, onDraw draws nothing and stops
 * invalidating. The view always measures to the drawable's intrinsic size.
 */
package com.renvozo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

public class LoadingView extends View {
	private boolean running = false;
	private Drawable drawable = null;
	private Rect bounds = null;
	private Context context;
	private int intrinsicWidth;
	private int intrinsicHeight;
	private RotateAnimation rotateAnimation = null;
	private ScaleAnimation scaleInAnimation = null;
	private ScaleAnimation scaleOutAnimation = null;
	private long startTime = 0;
	private long endTime = 0;
	private final static long duration = 500l;

	public LoadingView(Context context, int drawableId) {
		super(context);
		this.context = context;
		drawable = context.getResources().getDrawable(drawableId);
		intrinsicWidth = drawable.getIntrinsicWidth();
		intrinsicHeight = drawable.getIntrinsicHeight();

		bounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		initAnimations();
	}

	public void initAnimations() {
		rotateAnimation = new RotateAnimation(0f, 360f, 0.5f, 0.5f);
		rotateAnimation.setDuration(200l);
		rotateAnimation.setRepeatCount(5);

		scaleInAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 0.5f, 0.5f);
		scaleInAnimation.setDuration(100l);

		scaleOutAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, 0.5f, 0.5f);
		scaleOutAnimation.setDuration(100l);
	}

	/**
	 * Opens a new 500 ms window on the animation clock and triggers the first frame.
	 */
	public void start() {
		rotateAnimation.startNow();
		running = true;

		startTime = AnimationUtils.currentAnimationTimeMillis();
		endTime = startTime + duration;

		invalidate();
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		if (!running || drawable == null) {
			return;
		}

		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		if (currentTime >= endTime) {
			// finished running
			return;
		}

		// 3600 degrees per second, wrapped to a single turn
		int step = (int) (currentTime - startTime);
		// For example, 250 ms elapsed gives 3600*250/1000 = 900, and 900 % 360 = 180 degrees.
		int degree = 3600*step/1000 % 360;

		int sc = canvas.getSaveCount();
		// Translating to the center, rotating, then translating back pivots the rotation on the
		// drawable's center, not its top-left corner.
		canvas.translate(intrinsicWidth / 2, intrinsicHeight / 2);
		canvas.rotate(degree);
		canvas.translate(-intrinsicWidth / 2, -intrinsicHeight / 2);

		Transformation transformation = new Transformation();
		// Scale-out is sampled only after scale-in has ended; once both end, the identity
		// transformation leaves full size.
		if (!scaleInAnimation.hasEnded()) {
			scaleInAnimation.getTransformation(currentTime, transformation);
		} else if (!scaleOutAnimation.hasEnded()) {
			scaleOutAnimation.getTransformation(currentTime, transformation);
		}

		RectF rectF = new RectF(bounds);
		transformation.getMatrix().mapRect(rectF);
		// Centers the scaled drawable: width 40 at scale 0.8 gives 32, so the offset is (40-32)/2
		// = 4.
		int offsetX = (int) ((intrinsicWidth - rectF.width()) / 2);
		int offsetY = (int) ((intrinsicHeight - rectF.height()) / 2);

		drawable.setBounds(0 + offsetX, 0 + offsetY, (int) rectF.width() + offsetX, (int) rectF.height() + offsetY);
		drawable.draw(canvas);

		canvas.restoreToCount(sc);
		// Requests another frame; the loop ends when the endTime check returns early.
		invalidate();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the measure specs and takes the drawable's intrinsic size.
		setMeasuredDimension(intrinsicWidth, intrinsicHeight);
	}
}
