/*
 * Draws twelve white sparkles at random spots, each growing and fading over an 800 ms cycle after
 * its own random delay. setHandler starts a Runnable that invalidates the view every 40 ms and
 * reposts itself, and onDraw sizes each star from the elapsed time. A non-repeating view stops
 * posting after two cycles. Detaching the view, or setting a new handler, removes the pending
 * frame.
 */
package com.renvozo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import java.util.Random;

/**
 * Twinkling stars over the picture while an effect is revealed. Each star grows and fades over
 * its own cycle; the frames are posted to the handler given by setHandler.
 */
public class BlingEffectView extends View {
	private static final int STAR_COUNT = 12;
	private static final long CYCLE = 800;
	private static final long FRAME_DELAY = 40;

	private final boolean repeat;
	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float maxRadius;
	/** Per star: x and y as fractions of the view, start delay in ms. */
	private final float[][] stars = new float[STAR_COUNT][3];
	private Handler handler;
	private long startTime;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			invalidate();
			// Two cycles cover every star once, because every delay is under one cycle and each
			// star lasts one cycle.
			if (handler != null && (repeat || SystemClock.uptimeMillis() - startTime < 2 * CYCLE)) {
				handler.postDelayed(this, FRAME_DELAY);
			}
		}
	};

	/**
	 * @param repeat true keeps the stars twinkling until the view is taken away; false lets each
	 *               star twinkle once
	 */
	public BlingEffectView(Context context, boolean repeat) {
		super(context);
		this.repeat = repeat;
		maxRadius = 12 * context.getResources().getDisplayMetrics().density;
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeCap(Paint.Cap.ROUND);
		for (float[] star : stars) {
			placeStar(star);
			// The delay falls in [0, 800) ms, so the stars start out of step.
			star[2] = random.nextFloat() * CYCLE;
		}
	}

	private void placeStar(float[] star) {
		star[0] = random.nextFloat();
		star[1] = random.nextFloat();
	}

	/** Starts the stars; the frames are posted to this handler. */
	public void setHandler(Handler handler) {
		if (this.handler != null) {
			this.handler.removeCallbacks(frame);
		}
		this.handler = handler;
		// Restarts the clock, so every star begins its delay again.
		startTime = SystemClock.uptimeMillis();
		if (handler != null) {
			handler.post(frame);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (handler != null) {
			handler.removeCallbacks(frame);
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setHandler supplies a handler.
		if (handler == null) {
			return;
		}
		long elapsed = SystemClock.uptimeMillis() - startTime;
		for (float[] star : stars) {
			long time = elapsed - (long) star[2];
			if (time < 0 || (!repeat && time >= CYCLE)) {
				continue;
			}
			// Example: elapsed 1000 ms with delay 300 gives time 700, phase 0.875 and size
			// sin(0.875π) ≈ 0.38, so the radius is about 4.6 dp and alpha is 97.
			float phase = (float) (time % CYCLE) / CYCLE;
			// A new place for each new cycle of a repeating star.
			if (repeat && time % CYCLE < FRAME_DELAY && time >= CYCLE) {
				// Only the frame that lands in the first 40 ms of a later cycle moves the star,
				// while it is near its smallest.
				placeStar(star);
			}
			// Grows to full size at mid cycle and shrinks again, fading the same way.
			float size = (float) Math.sin(Math.PI * phase);
			float radius = maxRadius * size;
			float x = star[0] * getWidth();
			float y = star[1] * getHeight();
			paint.setAlpha((int) (255 * size));
			paint.setStrokeWidth(radius / 4);
			// Two crossing lines and a small dot at their centre form the sparkle; the stroke
			// width scales with the radius.
			canvas.drawLine(x - radius, y, x + radius, y, paint);
			canvas.drawLine(x, y - radius, x, y + radius, paint);
			canvas.drawCircle(x, y, radius / 4, paint);
		}
	}
}
