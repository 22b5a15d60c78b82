/*
 * Keeps two sets of state. The shown angle, scale and mirrors drive onDraw's matrix over the
 * preview bitmap. The applied quarter turns and mirror flags are mapped by applyChanges onto the
 * real picture's corners for ToolRotation. rotate animates the shown state and notifies the host
 * when the turn settles. isChanged reads only the applied state, so that notification depends on
 * setRealAngle and setMirror having been called.
 */
package com.renvozo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.mt.core.ToolRotation;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.mtxx.image.JNI;

/**
 * 旋转预览: shows the engine's picture turned and mirrored as the user asks, and applies the same
 * turn and mirror to the real picture through ToolRotation.
 */
public class RotateView extends View {
	private static final long ANIMATION_DURATION = 300;

	private OnCompleteListener host;
	private final ToolRotation tool;
	private Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private ValueAnimator animator;

	// As shown: angle (clockwise degrees) and scale about the pivot, mirror in picture axes.
	private float shownAngle;
	private float targetAngle;
	private float shownScale = 1f;
	private float pivotX, pivotY;
	private float mirrorX = 1f, mirrorY = 1f;

	// As to be applied: angle (clockwise degrees) after the mirrors, in picture axes.
	private float realAngle;
	private boolean mirrorHorizontal, mirrorVertical;

	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tool = new ToolRotation();
		tool.init(CosmesisControlHolder.nativeEnvironment.getJni());
		// The preview bitmap is taken from the tool once; release recycles it.
		bitmap = tool.getShowProcImage();
	}

	/** Told when a turn has ended and the picture differs from the one at the start. */
	public void setHost(OnCompleteListener host) {
		this.host = host;
	}

	public float getMidX() {
		return getWidth() / 2f;
	}

	public float getMidY() {
		return getHeight() / 2f;
	}

	/**
	 * Scale that fits the picture turned on its side, against its upright fit; 1 without a picture
	 * or a size.
	 */
	public float getMultiple() {
		if (!BitmapUtil.isAvailable(bitmap) || getWidth() == 0 || getHeight() == 0) {
			return 1f;
		}
		float fit = fitScale();
		float shownWidth = bitmap.getWidth() * fit;
		float shownHeight = bitmap.getHeight() * fit;
		// Turned on its side, the shown width must fit the view's height and vice versa. Example:
		// a 1080×1920 view and a 1000×750 picture give fit 1.08 and 1080×810, so the result is
		// min(1080/810, 1920/1080) = 1.33.
		return Math.min(getWidth() / shownHeight, getHeight() / shownWidth);
	}

	private float fitScale() {
		return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
	}

	/**
	 * Turns the shown picture from one angle to another (clockwise degrees) about (cx, cy), its
	 * scale going from fromScale to toScale; animated or at once.
	 */
	public void rotate(final float from, final float to, float cx, float cy, final float fromScale,
			final float toScale, boolean animate) {
		if (animator != null) {
			// end() jumps the running turn to its final values and fires its end listener, so the
			// host hears of that turn before this one starts.
			animator.end();
		}
		pivotX = cx;
		pivotY = cy;
		targetAngle = to;
		if (!animate) {
			shownAngle = to;
			shownScale = toScale;
			invalidate();
			// An immediate turn notifies the host at once, as an animation's end would.
			notifyHost();
			return;
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				shownAngle = from + (to - from) * f;
				shownScale = fromScale + (toScale - fromScale) * f;
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Cleared before notifying, so a resetTransform called from the host sees no
				// running turn.
				animator = null;
				notifyHost();
			}
		});
		animator.start();
	}

	private void notifyHost() {
		if (host != null && isChanged()) {
			host.onComplete();
		}
	}

	/** Turns the picture to be applied by delta degrees, clockwise. */
	public void setRealAngle(float delta) {
		// Java's % keeps the sign, so -90 stays -90 here; quarterTurns maps it to 3.
		realAngle = (realAngle + delta) % 360f;
	}

	/**
	 * Mirrors the shown picture along screen axes: -1 flips that axis. A picture shown on its side
	 * has its own axes swapped against the screen's.
	 */
	public void flip(float scaleX, float scaleY) {
		// Example: with targetAngle 90, a screen left-right flip (-1, 1) flips mirrorY, because
		// the picture's own vertical axis now lies across the screen.
		if (Math.abs(Math.round(targetAngle / 90f)) % 2 == 1) {
			mirrorX *= scaleY;
			mirrorY *= scaleX;
		} else {
			mirrorX *= scaleX;
			mirrorY *= scaleY;
		}
		invalidate();
	}

	/** Mirrors the picture to be applied: 1 left to right, 2 top to bottom. */
	public void setMirror(int mirror) {
		if (mirror == 1) {
			mirrorHorizontal = !mirrorHorizontal;
		} else if (mirror == 2) {
			mirrorVertical = !mirrorVertical;
		}
	}

	/** Drops every turn and mirror; a running turn still ends where it was headed. */
	public void resetTransform() {
		realAngle = 0f;
		mirrorHorizontal = false;
		mirrorVertical = false;
		mirrorX = 1f;
		mirrorY = 1f;
		if (animator == null) {
			shownAngle = 0f;
			targetAngle = 0f;
			shownScale = 1f;
		}
		invalidate();
	}

	/** Quarter turns clockwise, 0 to 3. */
	private int quarterTurns() {
		// Rounds to the nearest quarter and folds negatives: -90 gives -1, -1 % 4 = -1, then (-1 +
		// 4) % 4 = 3.
		return ((Math.round(realAngle / 90f) % 4) + 4) % 4;
	}

	/** True when the turns and mirrors to be applied change the picture. */
	public boolean isChanged() {
		int turns = quarterTurns();
		boolean identity = (turns == 0 && !mirrorHorizontal && !mirrorVertical)
				|| (turns == 2 && mirrorHorizontal && mirrorVertical);
		return !identity;
	}

	/**
	 * Applies the mirrors and turn to the real picture, commits it and pushes it on the undo
	 * stack.
	 */
	public void applyChanges() {
		JNI jni = CosmesisControlHolder.nativeEnvironment.getJni();
		int[] size = jni.getCurrentRealImageSize();
		// The real picture's corners as x,y pairs, clockwise from the origin.
		float[] srcPoints = {0, 0, size[0], 0, size[0], size[1], 0, size[1]};
		float[] dstPoints = srcPoints.clone();
		Matrix matrix = new Matrix();
		matrix.setScale(mirrorHorizontal ? -1f : 1f, mirrorVertical ? -1f : 1f);
		// Mirror, then rotate about the origin. With one turn, corner (400, 0) of a 400×300
		// picture maps to (0, 400), and (400, 300) maps to (-300, 400).
		matrix.postRotate(quarterTurns() * 90f);
		matrix.mapPoints(dstPoints);
		for (int i = 0; i < dstPoints.length; i++) {
			// Rounding removes the small float error the rotation leaves, giving whole pixel
			// coordinates.
			dstPoints[i] = Math.round(dstPoints[i]);
		}
		tool.procImage(srcPoints, dstPoints, 0);
		tool.ok();
		CosmesisControlHolder.getCosmesisControl().pushImage();
	}

	/** Drops what the tool has not committed. */
	public void restore() {
		tool.cancel();
	}

	public void release() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		BitmapUtil.recycle(bitmap);
		bitmap = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!BitmapUtil.isAvailable(bitmap)) {
			return;
		}
		float fit = fitScale();
		Matrix matrix = new Matrix();
		matrix.setScale(fit, fit);
		matrix.postTranslate((getWidth() - bitmap.getWidth() * fit) / 2, (getHeight() - bitmap.getHeight() * fit) / 2);
		// Mirroring about the view centre before the turn keeps mirrorX and mirrorY in picture
		// axes, which is why flip swaps them for sideways turns.
		matrix.postScale(mirrorX, mirrorY, getMidX(), getMidY());
		matrix.postRotate(shownAngle, pivotX, pivotY);
		// The scale applies after the turn, about the same pivot.
		matrix.postScale(shownScale, shownScale, pivotX, pivotY);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
}
