/*
 * Layout view that holds an ordered list of effects, draws each one on every frame and passes each
 * touch phase to all of them before redrawing. It converts the minimum paddings between dip and
 * pixels using the display density, and each setter keeps its pair in step. Listeners get
 * onAttached on the first nonzero size and onDetached on each later nonzero size change.
 * CompoundEffectActivityBase uses these two calls to decide when to apply its processed image.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class CompoundEffectPreview extends RelativeLayout {
	private static final String TAG = CompoundEffectPreview.class
			.getSimpleName();
	private ArrayList<EffectBase> effects = new ArrayList<EffectBase>();
	private boolean touchEditEnabled = true;
	private TouchEditHelper touchEditHelper;
	private int minimalHorizontalPaddingInDip = 10;
	private int minimalHorizontalPadding;
	private int minimalVerticalPaddingInDip = 10;
	private int minimalVerticalPadding;
	private float density;

	private ArrayList<PreviewListener> listeners = new ArrayList<PreviewListener>();
	/**
	 * Cleared after the first notification that reaches a non-null listener; after that, size
	 * changes send onDetached. It stays true while no such listener exists.
	 */
	private boolean sizeNotified = true;

	public CompoundEffectPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layouts skip onDraw by default, and this turns it back on so the effects get painted.
		setWillNotDraw(false);
		touchEditHelper = new TouchEditHelper(this, true, 4);
		density = getResources().getDisplayMetrics().density;
		// At density 2.0, 10 dip gives 20 pixels; the cast drops any fraction.
		minimalHorizontalPadding = (int) (minimalHorizontalPaddingInDip * density);
		minimalVerticalPadding = (int) (minimalVerticalPaddingInDip * density);
	}

	public void addEffect(EffectBase effect) {
		effects.add(effect);
	}

	public void addListener(PreviewListener listener) {
		listeners.add(listener);
	}

	public int getMinimalHorizontalPadding() {
		return minimalHorizontalPadding;
	}

	public int getMinimalHorizontalPaddingInDip() {
		return minimalHorizontalPaddingInDip;
	}

	public int getMinimalVerticalPadding() {
		return minimalVerticalPadding;
	}

	public int getMinimalVerticalPaddingInDip() {
		return minimalVerticalPaddingInDip;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Effects draw in insertion order, so later ones paint over earlier ones; each runs draw
		// and then drawOnCanvas.
		for (EffectBase effect : effects) {
			if (effect != null) {
				effect.draw(canvas);
				effect.drawOnCanvas(canvas);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// A size with zero width or height notifies no one.
		if (w > 0 && h > 0) {
			if (sizeNotified) {
				for (PreviewListener listener : listeners) {
					if (listener != null) {
						listener.onAttached(this);
						sizeNotified = false;
					}
				}
			} else {
				for (PreviewListener listener : listeners) {
					if (listener != null) {
						listener.onDetached(this);
						sizeNotified = false;
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When touch editing is on, every event is reported as handled, so this view keeps getting
		// the rest of the gesture.
		boolean handled = true;

		// With editing off, touches go to RelativeLayout's own handling and the effects see none
		// of them.
		if (!touchEditEnabled) {
			handled = super.onTouchEvent(event);
		} else {
			TouchInfo touchInfo = touchEditHelper.getTouchInfo(event);

			// The 0xff mask drops the pointer index; per MotionEvent, 0 is down, 1 up, 2 move, 3
			// cancel, and 5 and 6 are a second pointer going down and up.
			switch (event.getAction() & 0xff) {
				case 0:
					for (EffectBase effect : effects) {
						if (effect != null) {
							effect.onTouchDown(event, touchInfo);
						}
					}
					invalidate();
					break;

				case 1:
				// Cancel is passed on as a touch-up, so effects close the gesture either way.
				case 3: {
					for (EffectBase effect : effects) {
						if (effect != null) {
							effect.onTouchUp(event, touchInfo);
						}
					}
					invalidate();

					break;
				}

				case 2:
					for (EffectBase effect : effects) {
						if (effect != null) {
							effect.onTouchMove(event, touchInfo);
						}
					}
					invalidate();
					break;

				case 5:
					for (EffectBase effect : effects) {
						if (effect != null) {
							effect.onPointerDown(event, touchInfo);
						}
					}
					invalidate();
					break;

				case 6:
					for (EffectBase effect : effects) {
						if (effect != null) {
							effect.onPointerUp(event, touchInfo);
						}
					}
					invalidate();
					break;
			}
		}

		return handled;
	}

	public void setEffects(ArrayList<EffectBase> effects) {
		this.effects.clear();
		// The old list is emptied, then replaced by the caller's list itself, so the caller's
		// later changes to that list show here.
		this.effects = effects;
	}

	public void setMinimalHorizontalPadding(int mHorizontalPadding) {
		this.minimalHorizontalPadding = mHorizontalPadding;
		// Converting back to dip truncates: 25 pixels at density 2.0 gives 12 dip.
		minimalHorizontalPaddingInDip = (int) (minimalHorizontalPadding / density);
	}

	public void setMinimalHorizontalPaddingInDip(int mHorizontalPaddingInDip) {
		this.minimalHorizontalPaddingInDip = mHorizontalPaddingInDip;
		minimalHorizontalPadding = (int) (minimalHorizontalPaddingInDip * density);
	}

	public void setMinimalVerticalPadding(int mVerticalPadding) {
		this.minimalVerticalPadding = mVerticalPadding;
		minimalVerticalPaddingInDip = (int) (minimalVerticalPadding / density);
	}

	public void setMinimalVerticalPaddingInDip(int mVerticalPaddingInDip) {
		this.minimalVerticalPaddingInDip = mVerticalPaddingInDip;
		minimalVerticalPadding = (int) (minimalVerticalPaddingInDip * density);
	}

	public void setNeedTouchEditHelper(boolean needTouchEditHelper) {
		this.touchEditEnabled = needTouchEditHelper;
	}

	public void setTouchEditHelperF(TouchEditHelper touchEditHelper) {
		this.touchEditHelper = touchEditHelper;
	}
}
