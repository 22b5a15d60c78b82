/*
 * A horizontal strip of mode labels that slides so the selected camera mode sits under a cursor,
 * and reports each change to an OnCameraModeListener. Taps and flings on a label arrive through
 * SwitchListener, flings on the strip arrive through its own GestureDetector, and both paths end
 * in switchToMode. switchToMode restyles the labels at once, then plays a TranslateAnimation on
 * switchBody. Only when that animation ends are the padding, currentMode and animating updated and
 * the listener told. The parallel lists modes and items set the on-screen order, which is separate
 * from each Mode's own index.
 */
package com.renvozo.myxj.camera.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.myetueutu.meiamera.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwitchModeView extends LinearLayout implements GestureDetector.OnGestureListener , SwitchListener {
	private static final String TAG = SwitchModeView.class.getName();

	LinearLayout switchBody;
	private SwitchItem dreamItem, effectItem, beautyItem, makeupItem;
    private ImageView selectedCursor;
    /**
     * 半个滑动选项的宽度
     */
    private int halfItemWidth;

	// 定义滑动模式的几个模式类别
	public static enum Mode implements Serializable{
		/**
		 * These indexes are the values setModeByIndex accepts; they differ from positions in the
		 * modes list, where BEAUTY sits at 2.
		 */
		BEAUTY(0), EFFECT(1), DREAM(2), MAKEUP(3);

		int mIndex;

		Mode(int index) {
			this.mIndex = index;
		}

		public int getIndex() {
			return mIndex;
		}
	}

	private boolean fullCursor = false;

	public SwitchModeView(Context context) {
		super(context);
	}

	private GestureDetector gestureDetector;

	public SwitchModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context,this);

		View.inflate(context, R.layout.selfie_switch_mode_view, this);
		switchBody = (LinearLayout) findViewById(R.id.ll_switch_body);
		dreamItem = (SwitchItem) findViewById(R.id.txt_dream_mode);
		effectItem = (SwitchItem) findViewById(R.id.txt_effect_mode);
		beautyItem = (SwitchItem) findViewById(R.id.txt_beauty_mode);
		makeupItem = (SwitchItem) findViewById(R.id.txt_makeup_mode);

		dreamItem.setSwitchListener(this);
		dreamItem.setText(getResources().getString(R.string.selfie_camera_dream));
		effectItem.setSwitchListener(this);
		effectItem.setText(getResources().getString(R.string.selfie_camera_effect));
		beautyItem.setSwitchListener(this);
		beautyItem.setText(getResources().getString(R.string.selfie_camera_beauty));
		makeupItem.setSwitchListener(this);
		makeupItem.setText(getResources().getString(R.string.selfie_camera_makeup));
		
		dreamItem.setMode(Mode.DREAM);
		makeupItem.setMode(Mode.MAKEUP);
		effectItem.setMode(Mode.EFFECT);
		beautyItem.setMode(Mode.BEAUTY);

		// List order is DREAM, MAKEUP, BEAUTY, EFFECT, and items is filled in the same order so
		// that items.get(i) shows modes.get(i).
		modes.add(Mode.DREAM);
		modes.add(Mode.MAKEUP);
        modes.add(Mode.BEAUTY);
		modes.add(Mode.EFFECT);

		items.add(dreamItem);
		items.add(makeupItem);
        items.add(beautyItem);
		items.add(effectItem);

		selectedCursor = (ImageView) findViewById(R.id.iv_switch_selected);
		/**
		 * item 的宽度是固定的，通过这个资源来获取的
		 */
		halfItemWidth = context.getResources().getDimensionPixelOffset(R.dimen.selfie_switch_mode_view_item_width)/2;
	}

	public void selectNext() {
		// Steps by list position; at either end modeForIndex returns null and nothing happens.
		Mode selMode = modeForIndex(modes.indexOf(currentMode) + 1);
		if (selMode != null) {
			switchToMode(selMode, true, 1);
		}
	}

	public void selectPrevious() {
		Mode selMode = modeForIndex(modes.indexOf(currentMode) - 1);
		if (selMode != null) {
			switchToMode(selMode, true, 1);
		}
	}

	Mode currentMode = Mode.EFFECT;
	private List<Mode> modes = new ArrayList<Mode>();
	private List<SwitchItem> items = new ArrayList<SwitchItem>();

	public void setModeByIndex(int modeIndex, boolean cursorFull) {
		// Any index that is not one of the four Mode indexes falls back to BEAUTY; e.g. 3 selects
		// MAKEUP, which sits at list position 1.
		Mode mode = Mode.BEAUTY;
		if (modeIndex == (Mode.BEAUTY.getIndex())) {
			mode = Mode.BEAUTY;
		} else if (modeIndex == (Mode.EFFECT.getIndex())) {
			mode = Mode.EFFECT;
		} else if (modeIndex == (Mode.DREAM.getIndex())) {
			mode = Mode.DREAM;
		} else if (modeIndex == (Mode.MAKEUP.getIndex())) {
			mode = Mode.MAKEUP;
		}
		fullCursor = cursorFull;
		currentMode = mode;
		// Jumps straight to the mode with no animation and no listener call.
		adjustPadding(currentMode);
		setFullCursor(cursorFull);
		initialized = true;
	}

	// 是否已初始化
	boolean initialized = false;
	boolean animating = false;

	// 滑动动画函数
	private TranslateAnimation createSlideAnimation(final Mode nextMode, int time, final int scrollType) {
        // The distance is the difference in list position times one item width (2*halfItemWidth).
        // Going from EFFECT (3) to MAKEUP (1) translates by -2 widths, and choosing the current
        // mode gives 0.
        int width = (modes.indexOf(nextMode)-modes.indexOf(currentMode)) * halfItemWidth*2;
		TranslateAnimation animation = new TranslateAnimation(0, width, 0, 0);
		animation.setFillEnabled(false);
		animation.setDuration(time);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				// Padding for the new mode takes over from the translation, which is not kept
				// after the end because fill is disabled. The listener then sees the old mode as
				// currentMode and the new one as nextMode.
				adjustPadding(nextMode);
				switchBody.clearAnimation();
				if (cameraModeListener != null) {
					cameraModeListener.onModeChanged(currentMode, nextMode, scrollType);
				}
				currentMode = nextMode;
				// The first switch made before initialization marks the view initialized and
				// clears animating before returning early.
				if (!initialized) {
					initialized = true;
					animating = false;
					return;
				}
				animating = false;
			}
		});

		return animation;
	}

	// 拖动切换的定位方法
	private Mode modeForIndex(int index) {
		if (index < 0 || index >= modes.size())
			return null;
		return modes.get(index);
	}

	// 根据模式调整 switchBody 的内边距
	private void adjustPadding(Mode mode) {
        // Pads one side by (n-1-2*index) item widths, mirrored onto the left side past the middle.
        // With four modes, position 0 gets 3 widths on the right, 1 gets 1 on the right, 2 gets 1
        // on the left and 3 gets 3 on the left. With three modes the middle one gets none.
        int index = modes.indexOf(mode);
		if (index < modes.size()/2) {
			switchBody.setPadding(0, 0,
					(modes.size() - 1 - index*2) * halfItemWidth*2, 0);
		} else {
			switchBody.setPadding((modes.size() - 1 - (modes.size() - 1 -index)*2) * halfItemWidth*2,
					0, 0, 0);
		}
	}
	
	private void updateItemStyles(Mode currentMode) {
		if (null == modes || modes.size() <= 0) {
			return;
		}
		
		Mode mode;
		for (int i = 0; i < modes.size(); i++) {
			mode = modes.get(i);
			// 除去选中的，其它都为白色
			items.get(i).getPaint();
			// Compares Mode indexes, not list positions. The selected label is bold and takes the
			// full-cursor color only when fullCursor is set.
			if (mode.getIndex() == currentMode.getIndex()) {
				if (fullCursor) {
					items.get(i).setTextColor(getResources().getColor(R.color.selfie_full_camera_type_cursor_bg));
				} else {
					items.get(i).setTextColor(getResources().getColor(R.color.white));
				}
				items.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else {
				items.get(i).setTextColor(getResources().getColor(R.color.white));
				items.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}
			// Fades 20% per position away from the selection: distance 0 gives alpha 1.0, 1 gives
			// 0.8 and 3 gives 0.4.
			items.get(i).setAlpha((100 - Math.abs(modes.indexOf(mode) - modes.indexOf(currentMode)) * 20) / 100.0f);
		}
	}

	public void switchToMode(Mode mode, boolean animated, int scrollType) {
		// A switch is dropped, not queued, while a slide runs, while the view is disabled or while
		// the listener reports a lock. animating is set here and cleared only in onAnimationEnd.
		if (animating || !isEnabled() || (cameraModeListener != null && cameraModeListener.isModeSwitchLocked())) {
			return;
		}
		animating = true;
		
		//目前只考虑字的动画效果
		updateItemStyles(mode);
		
		// Without animation the duration is 0, but the change still commits through the same end
		// callback.
		TranslateAnimation animation = createSlideAnimation(mode, animated ? 200 : 0,
				scrollType);
		switchBody.startAnimation(animation);
	}

	public void setFullCursor(boolean full) {
		fullCursor = full;
		if (fullCursor) {
			selectedCursor.setBackgroundResource(R.drawable.selfie_switch_mode_cursor_full);
		} else {
			selectedCursor.setBackgroundResource(R.drawable.selfie_switch_mode_cursor);
		}
		updateItemStyles(currentMode);
	}

	OnCameraModeListener cameraModeListener;

	public void setOnCameraModeListener(OnCameraModeListener listener) {
		cameraModeListener = listener;
	}

	@Override
	public void onNextMode(View view) {
		if (!animating && (cameraModeListener == null || !cameraModeListener.isModeSwitchLocked())) {
			selectNext();
		}
	}

	@Override
	public void onPreviousMode(View view) {
		if (!animating && (cameraModeListener == null || !cameraModeListener.isModeSwitchLocked())) {
			selectPrevious();
		}
	}

	@Override
	public void onModeSelected(View view, Mode mode) {
		if (!animating && (cameraModeListener == null || !cameraModeListener.isModeSwitchLocked())) {
			// A tap passes scrollType 0, while the next and previous paths pass 1.
			switchToMode(mode, true, 0);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Consumes the fling even when it is ignored because a slide is running or switching is
		// locked.
		if (animating || (cameraModeListener != null && cameraModeListener.isModeSwitchLocked())) {
			return true;
		}
		
		if (e1.getX() > e2.getX()) {
			selectPrevious();
		} else if (e2.getX() > e1.getX()) {
			selectNext();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the whole gesture coming to this view, so the detector can see the
		// fling.
		gestureDetector.onTouchEvent(event);
		return true;
	}
	
	/**
	 * Removes DREAM from both lists together so they stay parallel. Passing true does nothing, so
	 * a removed mode is never restored. Padding and styles are not recomputed here; they change on
	 * the next setModeByIndex or switch.
	 */
	public void setSupportDream(boolean isSupport) {
		if (!isSupport) {
			modes.remove(Mode.DREAM);
			items.remove(dreamItem);
			dreamItem.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Removing MAKEUP shifts the later list positions, so BEAUTY moves from 2 to 1.
	 */
	public void setSupportMakeup(boolean isSupport) {
		if (!isSupport) {
			modes.remove(Mode.MAKEUP);
			items.remove(makeupItem);
			makeupItem.setVisibility(View.GONE);
		}
	}
}
