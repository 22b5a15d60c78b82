/*
 * Draws and drives an on/off switch. onSizeChanged derives the track, thumb radius and thumb
 * travel from the view size. Touches either move thumbOffset directly or end in a click, and
 * setChecked either snaps the thumb or starts a slide through slideRunnable, each step of which is
 * repeatClick. onDraw reads only thumbOffset and the sizes, so the picture follows the thumb at
 * every step. The repeating flag marks a slide in progress; a touch, a resize, a snap or reaching
 * the end clears it.
 */
package com.renvozo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CompoundButton;

/**
 * On/off switch: a rounded track with a round thumb. A tap toggles it; a drag moves the thumb and
 * on release the side it is nearer to wins. The thumb then slides to its end one step per frame.
 */
public class SwitchButton extends CompoundButton {

	private static final int COLOR_OFF = 0xFFDDDDDD;
	private static final int COLOR_ON = 0xFFFF6F8F;
	private static final int COLOR_THUMB = Color.WHITE;
	private static final int COLOR_THUMB_BORDER = 0x33000000;

	/** Size used for wrap_content, in dip. */
	private static final float DEFAULT_WIDTH = 52f, DEFAULT_HEIGHT = 32f;
	/** Gap between the track and the thumb, in dip. */
	private static final float THUMB_INSET = 2f;
	/** Thumb speed while it slides to its end, in dip per second. */
	private static final float SLIDE_VELOCITY = 350f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF trackRect = new RectF();
	private final float density;
	private final int touchSlop;
	private final SwitchClickRunnable clickRunnable = new SwitchClickRunnable(this);
	private final RepeatClickRunnable slideRunnable = new RepeatClickRunnable(this);

	/** Thumb distance from its off end, 0 to maxOffset. */
	private float thumbOffset;
	private float maxOffset;
	private float thumbRadius;
	/**
	 * The finger x and thumbOffset at ACTION_DOWN. A drag places the thumb relative to these, not
	 * to where it is now.
	 */
	private float downX, downOffset;
	private boolean dragging;

	/** True while the thumb slides to the end of the checked state. */
	boolean repeating;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Adding 0.5 rounds the dip size to the nearest pixel, so 52 dip at density 1.5 gives 78
		// px. With an exact or at-most spec, resolveSize lets the parent override it.
		setMeasuredDimension(resolveSize((int) (DEFAULT_WIDTH * density + 0.5f), widthMeasureSpec),
				resolveSize((int) (DEFAULT_HEIGHT * density + 0.5f), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		trackRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
		// The thumb centre runs between the two rounded ends, so the travel is width minus height.
		// A 104 by 64 px track at density 2 gives a 28 px radius and a 40 px travel. Both values
		// are clamped at zero for tiny views.
		thumbRadius = Math.max(0f, trackRect.height() / 2f - THUMB_INSET * density);
		maxOffset = Math.max(0f, trackRect.width() - trackRect.height());
		repeating = false;
		thumbOffset = isChecked() ? maxOffset : 0f;
	}

	/**
	 * Sets the state; a shown switch slides its thumb there, otherwise the thumb jumps.
	 */
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// CompoundButton's constructor calls this before the fields of this class are set.
		if (slideRunnable == null) {
			return;
		}
		// Before the first layout maxOffset is zero, and a hidden switch shows nothing, so in both
		// cases the thumb jumps instead of sliding.
		if (isShown() && maxOffset > 0f) {
			startSlide();
		} else {
			repeating = false;
			thumbOffset = checked ? maxOffset : 0f;
			invalidate();
		}
	}

	private void startSlide() {
		// The flag is set before the first step, so a second call during a slide does not start
		// another one.
		if (!repeating) {
			repeating = true;
			slideRunnable.run();
		}
	}

	/**
	 * One frame of the slide: moves the thumb toward the end of the checked state and stops the
	 * slide there.
	 */
	void repeatClick() {
		float target = isChecked() ? maxOffset : 0f;
		// Steps are sized for frames of about 16 ms: 350 dip/s times 0.016 s is 5.6 dip, or 11.2
		// px at density 2. A 40 px travel then takes four steps, and the last one is clamped to
		// the end.
		float step = SLIDE_VELOCITY * density * 16f / 1000f;
		if (thumbOffset < target) {
			thumbOffset = Math.min(target, thumbOffset + step);
		} else {
			thumbOffset = Math.max(target, thumbOffset - step);
		}
		if (thumbOffset == target) {
			repeating = false;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops a running slide, so a drag starts from where the thumb is now.
			repeating = false;
			dragging = false;
			downX = x;
			downOffset = thumbOffset;
			setPressed(true);
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Only horizontal movement past the touch slop makes a drag. A shorter move still ends
			// as a tap.
			if (!dragging && Math.abs(x - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// The thumb follows the finger from its down position and is clamped to the track.
				// Starting from 0, a 25 px move right gives 25 when maxOffset is 40.
				thumbOffset = Math.max(0f, Math.min(maxOffset, downOffset + x - downX));
				invalidate();
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (dragging) {
				// The nearer end wins: 25 is past half of 40, so the switch turns on. Exactly half
				// stays off.
				boolean on = thumbOffset > maxOffset / 2f;
				if (on != isChecked()) {
					setChecked(on);
				} else {
					startSlide();
				}
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				// Posted, like View does, so the pressed state can be drawn before the click.
				if (!post(clickRunnable)) {
					// post fails when the view is not attached, and then the click runs at once.
					// CompoundButton's performClick toggles through setChecked, which starts the
					// slide.
					performClick();
				}
			} else {
				// A cancel that was not a drag resumes the slide that the down stopped.
				startSlide();
			}
			dragging = false;
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float fraction = maxOffset > 0f ? thumbOffset / maxOffset : (isChecked() ? 1f : 0f);
		int saved = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), isEnabled() ? 255 : 128);

		float corner = trackRect.height() / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(blend(COLOR_OFF, COLOR_ON, fraction));
		canvas.drawRoundRect(trackRect, corner, corner, paint);

		float cx = trackRect.left + corner + thumbOffset;
		float cy = trackRect.centerY();
		paint.setColor(COLOR_THUMB);
		canvas.drawCircle(cx, cy, thumbRadius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(density);
		paint.setColor(COLOR_THUMB_BORDER);
		canvas.drawCircle(cx, cy, thumbRadius, paint);

		canvas.restoreToCount(saved);
	}

	private static int blend(int from, int to, float fraction) {
		// Each channel is interpolated linearly and then truncated: halfway from 200 to 255 gives
		// 227.
		int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
		return Color.argb(a, r, g, b);
	}
}
