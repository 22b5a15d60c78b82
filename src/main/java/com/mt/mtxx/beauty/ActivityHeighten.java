/*
 * Runs a screen that lengthens a chosen horizontal band of an image, the band being marked by two
 * draggable indicator lines over an EffectLinearStretch preview. Dragging a line moves the band.
 * Moving the ThumbSeekBar stretches that band on a cubic progress curve, capped by a maximum
 * progress that onStretching computes when the effect reports its height limit. Confirming saves
 * the stretch, feeds the start, end and scale ratios to a ToolStretchV, and pushes the result in a
 * background task. A Handler defers redraws and the final close. The fields needsRefresh,
 * needsLayout and maxProgress, plus which seek bar listener is attached, are shared between the
 * touch, seek bar and stretch callbacks.
 */
package com.mt.mtxx.beauty;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.mt.core.ToolBase;
import com.mt.core.ToolStretchV;
import com.mt.mtxx.beauty.heighten_new.CompoundEffectActivityBase;
import com.mt.mtxx.beauty.heighten_new.CompoundEffectPreview;
import com.mt.mtxx.beauty.heighten_new.EffectLinearStretch;
import com.mt.mtxx.beauty.heighten_new.EffectLinearStretch.InvalidStretchParameterException;
import com.mt.mtxx.beauty.heighten_new.RectBoundIndicateLine;
import com.mt.mtxx.beauty.heighten_new.RectIndicateBlock;
import com.mt.mtxx.beauty.heighten_new.SizeChangeListener;
import com.mt.mtxx.beauty.heighten_new.StretchListener;
import com.mt.mtxx.beauty.heighten_new.ThumbSeekBar;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivityHeighten
		extends
			CompoundEffectActivityBase
		implements
			OnClickListener,
			OnTouchListener,
			OnSeekBarChangeListener,
			StretchListener,
			SizeChangeListener {
	/**
	 * Tag for the debug logs written by the seek bar tracking callbacks.
	 */
	private final static String TAG13 = ActivityHeighten.class.getSimpleName();

	/**
	 * Bitmap height in pixels, cached by refreshStretchRange; both progress-to-offset conversions
	 * divide by it.
	 */
	private int imageHeight;

	/* 对比预览时，增高图片在原始图片上方留出的空间大小 */
	private int minPaddingPx = 94;
	/**
	 * Both paddings are replaced in onCreate by density-scaled values, for example 141 and 180 px
	 * at density 3.
	 */
	private int maxPaddingPx = 120;

	// 如果用户有调整指示框大小，则自定义竖直预览图padding
	private int customPaddingPx = -1;

	/**
	 * Minimum gap between two "reach limit" toasts, checked against lastToastTime by every toast
	 * site.
	 */
	public long stretchToastIntervalMillis = 3500;

	/**
	 * Message codes are 1 for redraw after reset, 2 for close after submit and 3 for restore after
	 * seek bar release. Pending messages are cleared in onDestroy.
	 */
	Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1 : // 重置后延迟显示指示线
					updateIndicatorBlock();
					setIndicateLinesVisible(true);
					setIndicateBlockVisible(false);
					break;

				case 2 : // 拉长处理完成，关闭本Activity
					ActivityHeighten.this.finish();
					TransitionUtils.slideDownTransition(ActivityHeighten.this);
					break;

				case 3 : // 恢复指示线显示，并切回seekbar的限制监听器
					setIndicateLinesVisible(true);
					switchSeekBarListener(false);
					break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * True while there is nothing to save, so the OK button can close without running the tool.
	 */
	private boolean imageUnchanged = true;

	/**
	 * Last stretch offset in pixels applied from the seek bar; it is replayed when a stretch
	 * starts and zeroed whenever progress is reset.
	 */
	private int stretchOffset = 0;

	/**
	 * Clamp-only listener that keeps progress at or below maxProgress without stretching; the
	 * activity itself is the listener that actually stretches.
	 */
	private OnSeekBarChangeListener seekBarListener;

	ThumbSeekBar thumbSeekBar;

	private ArrayList<RectBoundIndicateLine> indicateLines = new ArrayList<RectBoundIndicateLine>(2);
	private RectIndicateBlock indicateBlock;

	private boolean lineMoved = false;
	/**
	 * 101 marks that no cap has been found yet; onStretching computes a cap only while this holds,
	 * and 0 pins the slider when the effect is already over its limit.
	 */
	int maxProgress = 101;
	long lastToastTime = 0;

	/**
	 * needsRefresh asks refreshStretchRange to re-read the band after a commit or layout;
	 * needsLayout forces the same until the first seek bar release clears it.
	 */
	private boolean needsRefresh = false;

	boolean needsLayout = true;

	/**
	 * Raw screen Y at touch down and the line's top at that moment; a drag moves the line by the
	 * raw-Y difference.
	 */
	private int touchStartY = 0;
	private int lineStartOffset = 0;
	private boolean moved = false;
	/**
	 * Set on first finger down and again when the primary pointer lifts; a move or up while it is
	 * true is ignored.
	 */
	private boolean noActiveTouch = true;

	/**
	 * Builds the stretch effect only on the first call; later calls just swap the image and lay
	 * out the lines again.
	 */
	@Override
	protected void applyBitmap(Bitmap image) {
		if (stretch == null) {
			stretch = new EffectLinearStretch(preview, 2, 3,
					1);
			/* 指定竖直方向拉长效果 */
			stretch.setStretchListener(this);
			// Height limit is the preview height minus padding on both sides, for example 1200 -
			// 141 * 2 - 1 = 917 px with the default padding at density 3.
			if (customPaddingPx != -1) {
				stretch.setHeightLimit(preview.getHeight() - customPaddingPx
						* 2);
				// 指定最多只能增高的高度
			} else {
				stretch.setHeightLimit(preview.getHeight() - minPaddingPx
						* 2 - 1);
				// 指定最多只能增高的高度
			}
			preview.addEffect(stretch);
		}
		stretch.setImage(image);
		layoutIndicators();

	}

	// stretch start listener
	@Override
	public void onStretchStart(EffectLinearStretch s) {
		// Replays the current seek bar offset so the new stretch starts where the slider already
		// is.
		s.stretch(stretchOffset);
	}

	// stretching listener
	@Override
	public void onStretching(EffectLinearStretch s, float offset) {
		if (maxProgress == 101) {
			// Reverses the cubic curve of onProgressChanged. With offset 10 and imageHeight 1000
			// this gives 15, then 150000, then 225000, whose cube root truncates to 60, so the
			// slider stops at 60.
			int progress = (int) (3 * 500f * offset / imageHeight);

			progress = progress * 100 * 100;
			double scaled = progress * 1.5;

			progress = (int) Math.pow(scaled, 1.0 / 3);
			// A result of 0 or less becomes 1, so the cap never stays at the 101 sentinel and
			// never falls to zero here.
			maxProgress = progress <= 0 ? 1 : progress;
			thumbSeekBar.setProgress(maxProgress);

			long now = System.currentTimeMillis();
			if (now - lastToastTime > stretchToastIntervalMillis) {
				toastOnUIThread(getString(R.string.beautify__beauty_heighten_stretch_reach_limit));
				lastToastTime = now;
			}

		}

	}

	// stretch end listener
	@Override
	public void onStretchEnd(EffectLinearStretch s, Rect region, int offset) {
		if (indicateLines != null && indicateLines.size() > offset) {
			indicateLines.get(offset).setOffsetTop(
					((region.bottom < stretch.getLastBottom())
							? region.bottom
							: stretch.getLastBottom()));
		}

	}

	/**
	 * A resized line's top becomes the custom padding, and the preview's minimum vertical padding
	 * becomes half of it plus half of maxPaddingPx, for example 100 / 2 + 180 / 2 = 140.
	 */
	@Override
	public void onSizeChanged(RectBoundIndicateLine who, int left, int top,
			int right, int bottom) {

		if (who != null
				&& (who == indicateLines.get(0) || who == indicateLines.get(1))) {
			customPaddingPx = top;
			if (customPaddingPx != -1) {
				preview
						.setMinimalVerticalPadding(customPaddingPx / 2
								+ maxPaddingPx / 2);
				// 指定预览图最小竖直空白边界大小
			} else {
				preview
						.setMinimalVerticalPaddingInDip(77);
			}
		}
	}

	/**
	 * Returns the partner of one of the two lines, or null for any other view.
	 */
	private RectBoundIndicateLine getOtherLine(RectBoundIndicateLine line) {
		RectBoundIndicateLine other = null;
		if (indicateLines != null) {
			if (line == indicateLines.get(0)) {
				other = indicateLines.get(1);
			} else if (line == indicateLines.get(1)) {
				other = indicateLines.get(0);
			}
		}
		return other;

	}

	/**
	 * Builds the two lines and the band block hidden. They become visible only after
	 * layoutIndicators has positioned them, because no bitmap exists yet.
	 */
	private void addIndicatorViews(ViewGroup root) {
		// 创造两个indicator line view, 加入到布局中
		RectBoundIndicateLine upper = (RectBoundIndicateLine) View.inflate(
				getApplicationContext(), R.layout.beauty_heighten_indicate_line2,
				null);
		upper.setType(1);
		upper.setSizeChangeListener(this);
		indicateLines.add(upper);
		root.addView(upper);

		RectBoundIndicateLine lower = (RectBoundIndicateLine) View.inflate(
				getApplicationContext(), R.layout.beauty_heighten_indicate_line2,
				null);
		lower.setType(2);
		lower.setSizeChangeListener(this);
		indicateLines.add(lower);
		root.addView(lower);

		setIndicateLinesVisible(false);

		// 创造一个indicate block, 加入到布局中
		indicateBlock = (RectIndicateBlock) View.inflate(getApplicationContext(),
				R.layout.beauty_heighten_indicate_block2, null);
		indicateBlock.setIndicateText(getString(R.string.beautify__beauty_heighten_area_indicate));
		root.addView(indicateBlock);
		setIndicateBlockVisible(false);
	}

	/**
	 * 根据两条指示线的位置设置拉长区域的范围
	 */
	private void updateStretchRange(RectBoundIndicateLine line1,
			RectBoundIndicateLine line2) {

		if (line1 == null || line2 == null) {
			return;
		}
		float gap = (preview.getHeight() - stretch.getBitmap().getHeight())
				* (float) 0.5;
		int pos1 = (int) (line1.getOffsetTop() - gap);
		int pos2 = (int) (line2.getOffsetTop() - gap);

		int[] posArray = { pos1, pos2 };
		// Sorting lets the lines be passed in either order, since dragging can swap which one is
		// upper.
		Arrays.sort(posArray);
		int pos1InBM = posArray[0];
		int pos2InBM = posArray[1];
		int limitBottom = preview.getBottom()
				- (customPaddingPx != -1 ? customPaddingPx / 2 : minPaddingPx);
		if (pos1InBM >= limitBottom) {
			pos1InBM = limitBottom - 1;
		}

		if (pos2InBM >= limitBottom) {
			pos2InBM = limitBottom;
		}

		try {
			// Equal slice positions are pushed one row apart before being handed to the effect; a
			// rejected pair is only logged and the old slices stay.
			if (pos1InBM == pos2InBM) {
				pos2InBM += +1;
			}
			stretch.setSlicePositions(pos1InBM, pos2InBM);
		} catch (InvalidStretchParameterException e) {
			e.printStackTrace();
		}

	}

	/**
	 * While true the effect draws its copy, which the contrast button shows while pressed;
	 * invalidate forces the redraw.
	 */
	private void setStretchPreview(boolean flag) {
		stretch.setUseCopy(flag);
		preview.invalidate();
	}

	private void setResetEnabled(boolean enabled) {
		resetButton.setEnabled(enabled);
	}

	final void setIndicateLinesVisible(boolean visible) {
		for (RectBoundIndicateLine line : indicateLines) {
			line.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	final void setIndicateBlockVisible(boolean visible) {
		indicateBlock.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * true attaches the activity's own callbacks, which stretch the image; false attaches the
	 * clamp-only seekBarListener.
	 */
	final void switchSeekBarListener(boolean disable) {
		thumbSeekBar
				.setOnSeekBarChangeListener(disable ? this : seekBarListener);
	}

	private boolean saveShowTipsFlag(boolean show) {
		SharedPreferences pref = getSharedPreferences("img_filter",
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean("sp_key_show_heighten_tips", show);
		return edit.commit();
	}

	/**
	 * Runs the tool and pushes the image off the UI thread. The finally block clears isApplying
	 * and posts message 2 so the screen closes even when either call throws.
	 */
	private void submitImage() {
		new TaskWithProgress(ActivityHeighten.this) {

			@Override
			public void runTask() {
				try {
					if (stretchTool != null) {
						stretchTool.ok();
					}
					CosmesisControlHolder.getCosmesisControl().pushImage();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					isApplying = false;
					handler2.sendEmptyMessage(2);
				}

			}

		}.execute();
	}

	ToolStretchV stretchTool = null;

	/**
	 * Creates the tool once but binds it to the native environment on every call.
	 */
	private void initStretchTool() {
		if (stretchTool == null) {
			stretchTool = new ToolStretchV();
		}
		stretchTool.init(CosmesisControlHolder.nativeEnvironment
				.getJni());
	}

	private void initViews() {

		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.beautify__beauty_main_heighten);

		resetButton = (Button) findViewById(R.id.button_reset);
		resetButton.setOnClickListener(this);

		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.button_help).setOnClickListener(this);

		picContrastButton = (Button) findViewById(R.id.button_pic_contrast);
		// The before/after view is shown only while the button is held. The lines are hidden
		// meanwhile because they belong to the stretched layout.
		picContrastButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN :
						setStretchPreview(true);
						v.setPressed(true);
						setIndicateLinesVisible(false);
						break;

					case MotionEvent.ACTION_UP :
						setStretchPreview(false);
						v.setPressed(false);
						setIndicateLinesVisible(true);
						break;
				}

				return true;
			}
		});

		ViewGroup indicateRoot = (ViewGroup) findViewById(R.id.stretch_view_container);
		addIndicatorViews(indicateRoot);

		thumbSeekBar = (ThumbSeekBar) findViewById(R.id.heighten_seekbar);
		thumbSeekBar
				.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							// The range is refreshed under the clamp listener so that resetting
							// progress to 0 does not trigger a stretch. The stretching listener is
							// attached only afterwards.
							case MotionEvent.ACTION_DOWN :
								switchSeekBarListener(false);
								refreshStretchRange();
								switchSeekBarListener(true);

								Drawable thumb = thumbSeekBar.getSeekBarThumb();
								Rect bounds = thumb.getBounds();
								// Lines are hidden only when the press lands on the thumb itself,
								// not on the track.
								if (bounds.contains((int) event.getX(),
										(int) event.getY())) {
									setIndicateLinesVisible(false);
								}

								if (stretch.isOverLimit() == false) {
									stretch.notifyStretchDone();
								} else {
									long now = System.currentTimeMillis();
									if (now - lastToastTime > stretchToastIntervalMillis) {
										toastOnUIThread(getString(R.string.beautify__beauty_heighten_stretch_reach_limit));
										lastToastTime = now;
									}

								}
								break;

							// Cancel is handled like release. The effect reapplies the stretch,
							// and 150 ms later message 3 shows the lines and restores the clamp
							// listener.
							case MotionEvent.ACTION_CANCEL :
								stretch.reapplyStretch();
								Message msg2 = Message.obtain();
								msg2.what = 3;
								handler2.sendMessageDelayed(msg2, 150);
								needsLayout = false;
								break;

							case MotionEvent.ACTION_UP :
								stretch.reapplyStretch();
								Message msg = Message.obtain();
								msg.what = 3;
								handler2.sendMessageDelayed(msg, 150);
								needsLayout = false;
								break;
						}

						// Returning false lets the SeekBar still process the touch and move its
						// thumb.
						return false;
					}
				});

		seekBarListener = new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// At or beyond the cap the clamp listener only snaps the thumb back; it never
				// stretches.
				if (progress >= maxProgress) {
					seekBar.setProgress(maxProgress);
				}

			}
		};

		// initation of the help view
		helpFragment = HelpFragment.newInstance(1609);
		helpFragment.setListener(new DismissHelper(ActivityHeighten.this));
	}

	/**
	 * 布局indicator，包括indicator line和Indicator block
	 */
	private void layoutIndicators() {

		// Needs a usable bitmap; without one the lines stay hidden and the range stays unset.
		Bitmap image = stretch.getBitmap();
		if (BitmapUtil.isAvailable(image) == false) {
			return;
		}

		int bw = image.getWidth();
		int ih = image.getHeight();

		int total = indicateLines.size();
		int stripes = total + 1;

		// Splits the bitmap height into equal stripes, one more than the number of lines. With ih
		// 900 in a 1200 px preview, vPadding is 150 and the lines land at 450 and 750.
		for (int i = 0; i < total; i++) {
			int vPadding = (preview.getHeight() - ih) / 2;
			int hPadding = (preview.getWidth() - bw) / 2;
			int yOffset = vPadding + ih / stripes * (i + 1);
			RectBoundIndicateLine line = indicateLines.get(i);
			line.setRect(hPadding, vPadding, hPadding + bw, vPadding + ih);
			line.setOffsetTop(yOffset);
			// The default top recorded here is where resetStretch puts each line back.
			line.setDefaultTopOffset(yOffset);
			line.setOnTouchListener(this);
		}

		updateIndicatorBlock();
		setIndicateLinesVisible(true);
		needsRefresh = true;
		switchSeekBarListener(false);
		refreshStretchRange();
	}

	/**
	 * Finds the upper and lower line by sorting their tops and retypes them, so the block always
	 * spans from the upper line down to the lower one. It reads pos[1], so at least two lines must
	 * exist.
	 */
	final void updateIndicatorBlock() {
		int count = indicateLines.size();
		SparseArray<RectBoundIndicateLine> offsets = new SparseArray<RectBoundIndicateLine>();
		int[] pos = new int[count];
		for (int i = 0; i < count; i++) {
			RectBoundIndicateLine line = indicateLines.get(i);
			pos[i] = line.getOffsetTop();
			// Keyed by offset, so two lines with the same top would collapse into one entry.
			// onTouch nudges a dragged line off its partner's position to avoid this.
			offsets.append(pos[i], line);

		}
		Arrays.sort(pos);

		RectBoundIndicateLine upperline = offsets.get(pos[0]);
		RectBoundIndicateLine lowerline = offsets.get(pos[1]);

		upperline.setType(1);
		lowerline.setType(2);
		indicateBlock
				.setLayoutBounds(upperline.getRect().left, upperline
								.getOffsetTop(), stretch.getBitmap().getWidth(),
						lowerline.getOffsetTop() - upperline.getOffsetTop());
	}

	private void resetStretch() {
		if (customPaddingPx != -1) {
			preview
					.setMinimalVerticalPadding(customPaddingPx / 2
							+ maxPaddingPx / 2);
			// 指定预览图最小竖直空白边界大小
		} else {
			preview
					.setMinimalVerticalPaddingInDip(77);
		}

		stretch.setImage(processedImage);
		stretch.reset();
		stretch.invalidatePreview();
		for (RectBoundIndicateLine line : indicateLines) {
			line.setOffsetTop(line.getDefaultTopOffset());
		}
		setIndicateLinesVisible(false);

		Message msg = Message.obtain();
		msg.what = 1;
		handler2.sendMessageDelayed(msg, 100);

		// Progress is zeroed under the clamp listener so the reset itself does not stretch.
		thumbSeekBar.setOnSeekBarChangeListener(seekBarListener);
		thumbSeekBar.setProgress(0);
		stretchOffset = 0;
		maxProgress = 101;
		needsRefresh = true;
		needsLayout = true;
		switchSeekBarListener(false);
		stretchTool.reset();
		resetButton.setEnabled(false);
		picContrastButton.setEnabled(false);
		imageUnchanged = true;

	}

	/**
	 * Only a non-zero slider is saved. The effect's start, end and scale ratios are then sent to
	 * the native tool, so its result follows the preview.
	 */
	private void commitStretch() {
		if (thumbSeekBar.getProgress() > 0) {
			if (stretch.saveStretched()) {
				stretch.invalidatePreview();
				picContrastButton.setEnabled(true);
				resetButton.setEnabled(true);

				stretchTool.procImage(stretch.getStartRatio(),
						stretch.getEndRatio(), stretch.getScaleRatio());

			}
			// Marked changed whenever the slider was above 0, even if saveStretched returned
			// false.
			imageUnchanged = false;
		}
		needsRefresh = true;
	}

	/**
	 * Re-reads the band from the lines, caches the bitmap height and resets the slider. It re-runs
	 * only while a refresh or layout is pending, and clears only needsRefresh.
	 */
	final void refreshStretchRange() {
		if (needsRefresh || needsLayout) {
			updateStretchRange(indicateLines.get(0), indicateLines.get(1));
			imageHeight = stretch.getBitmap().getHeight();

			thumbSeekBar.setOnSeekBarChangeListener(seekBarListener);
			thumbSeekBar.setProgress(0);
			stretchOffset = 0;

			if (stretch.isOverLimit()) {
				maxProgress = 0;
			} else {
				maxProgress = 101;
			}

			needsRefresh = false;
		}
	}

	/**
	 * Defaults to false, so the help page opens by itself on the first visit only; onCreate stores
	 * the flag before opening it.
	 */
	private boolean hasShownTips() {
		SharedPreferences pref = getSharedPreferences("img_filter",
				Context.MODE_PRIVATE);
		return pref.getBoolean("sp_key_show_heighten_tips", false);
	}

	HelpFragment helpFragment = null;
	FragmentTransaction transaction = null;

	/**
	 * Toggles the help page. A second call within 500 ms, as judged by isRepeatedWithin, does
	 * nothing.
	 */
	private void showHelpFragment() {

		if (!isRepeatedWithin(500L)) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction
					.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
			if (helpFragment.isAdded()) {
				transaction.remove(helpFragment);
				transaction.commit();
			} else {
				transaction.add(R.id.heighten_helpview, helpFragment);
				transaction.commit();
			}
		}
	}

	@Override
	protected String getFlurryEvent() {
		return "增高";
	}

	@Override
	@NonNull
	public ToolBase createTool() {
		if (stretchTool == null) {
			initStretchTool();
		}
		return stretchTool;
	}

	@NonNull
	@Override
	public CompoundEffectPreview createPreview() {
		// Uses the same padding rule as onSizeChanged, falling back to 77 dip while no custom
		// padding is set.
		CompoundEffectPreview previewer = (CompoundEffectPreview) findViewById(R.id.view_heighten);
		if (customPaddingPx != -1) {
			previewer
					.setMinimalVerticalPadding(customPaddingPx / 2
							+ maxPaddingPx / 2);
			// 指定预览图最小竖直空白边界大小
		} else {
			previewer.setMinimalVerticalPaddingInDip(77);
		}

		previewer.setNeedTouchEditHelper(false);
		return previewer;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_cancel :
				ClickStatistics.recordEvent(this, "021001");
				switchSeekBarListener(false);
				finish();
				TransitionUtils.slideDownTransition(this);
				break;

			case R.id.button_reset :
				ClickStatistics.recordEvent(this, "021004");
				switchSeekBarListener(false);
				resetStretch();
				break;

			case R.id.button_help :
				ClickStatistics.recordEvent(this, "021003");
				showHelpFragment();
				break;

			// isApplying blocks repeated taps until the background task or the direct close clears
			// it.
			case R.id.btn_ok :
				ClickStatistics.recordEvent(this, "021002");
				if (!isApplying) {
					isApplying = true;
					commitStretch();
					switchSeekBarListener(false);
					// If changed, the task's message 2 closes the screen; if unchanged, it closes
					// at once with no tool work.
					if (!imageUnchanged) {
						submitImage();
					} else {
						isApplying = false;
						finish();
						TransitionUtils.slideDownTransition(this);
					}
				}
				break;

			default :
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_beauty_heighten2);
		initViews();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Replaces the default pixel paddings with density-scaled values before any tips are
		// shown.
		minPaddingPx = (int) (dm.density * 47);
		maxPaddingPx = (int) (dm.density * 60);

		if (!hasShownTips()) {
			saveShowTipsFlag(true);
			showHelpFragment();
		}
	}

	@Override
	public void onDestroy() {
		if (stretch != null) {
			stretch.release();
		}

		// Removes any delayed redraw or close, so none of them runs after destruction.
		if (handler2 != null) {
			handler2.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back first closes an open help page and stays on the screen; only otherwise does it
		// leave.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (helpFragment.isAdded()) {
				transaction = getSupportFragmentManager().beginTransaction();
				transaction
						.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
				transaction.remove(helpFragment);
				transaction.commit();
			} else {
				switchSeekBarListener(false);
				finish();
				TransitionUtils.slideDownTransition(this);
			}

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private Button picContrastButton;
	private Button resetButton;
	boolean isApplying = false;
	private RectBoundIndicateLine activeLine;
	EffectLinearStretch stretch;

	/**
	 * Active only while the seek bar is pressed. It enables reset and contrast for any positive
	 * progress, or at 0 when a stretch was already saved.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		setIndicateLinesVisible(false);
		boolean enable;
		if (progress > 0) {
			enable = true;
		} else {
			enable = stretch.isSaved();
		}
		setResetEnabled(enable);
		picContrastButton.setEnabled(enable);
		imageUnchanged = !enable;

		if (progress < maxProgress) {

			if (fromUser) {
				// Cubic curve: progress 50 gives 125000 / 15000 = 8, then 8 * 1000 / 1500 rounds
				// down to a 5 px offset for a 1000 px image.
				int progressVal = progress * progress * progress / 15000;
				int offset = (int) (progressVal * (imageHeight / 1500f));
				// Once the bitmap already fills the preview, only moves that shrink the offset are
				// applied.
				if (stretch.getBitmap().getHeight() >= preview.getHeight() && stretchOffset <= offset) {
					// 已处在最大拉长状态且未回退时不再拉长
					return;
				}
				stretchOffset = offset;
				stretch.stretch(offset);
			}
		} else {
			// At or past the cap the thumb is snapped back and a throttled toast is shown, but
			// only for user moves.
			seekBar.setProgress(maxProgress);

			if (fromUser) {
				long nowM = System.currentTimeMillis();
				if (nowM - lastToastTime > stretchToastIntervalMillis) {
					toastOnUIThread(getString(R.string.beautify__beauty_heighten_stretch_reach_limit));
					lastToastTime = nowM;
				}
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		Log.d(TAG13, "onStartTrackingTouch");
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.d(TAG13, "onStopTrackingTouch");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof RectBoundIndicateLine) {
			RectBoundIndicateLine line = (RectBoundIndicateLine) v;
			if (activeLine != null && activeLine != line)
				return false;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN :
					noActiveTouch = false;
					moved = false;
					v.setPressed(true);
					v.bringToFront();
					updateIndicatorBlock();
					lineStartOffset = line.getOffsetTop();
					touchStartY = (int) event.getRawY();
					activeLine = line;
					lineMoved = false;
					setIndicateBlockVisible(true);
					break;
				case MotionEvent.ACTION_MOVE :
					int offset = (int) (event.getRawY() - touchStartY);

					// Moves under 8 px count as taps; the line only follows the finger after
					// crossing that threshold.
					if (Math.abs(offset) >= 8) {
						moved = true;
					}
					if (noActiveTouch || !moved)
						break;

					int delta = offset + lineStartOffset;

					// The padding uses the stretched height, so the line is kept inside the
					// visible stretched image, strictly below its top and at most one pixel above
					// its bottom.
					int vPadding = (preview.getHeight() - (stretch
							.getBitmap()
							.getHeight() + stretch
							.getStretchLength())) / 2;

					if (delta <= vPadding) {
						delta = vPadding + 1;
					}
					int bottom = vPadding + stretch.getBitmap().getHeight()
							+ stretch.getStretchLength();

					if (delta >= bottom - 1) {
						delta = bottom - 1;
					}
					RectBoundIndicateLine other = getOtherLine(line);
					// Landing exactly on the other line nudges this one by 1 px, keeping the two
					// tops distinct for updateIndicatorBlock.
					if (other != null && other.getOffsetTop() == delta) {
						if (delta > vPadding + 1) {
							delta -= 1;
						} else {
							delta += 1;
						}
						line.setOffsetTop(delta);

					} else
						line.setOffsetTop(delta);
					updateIndicatorBlock();
					lineMoved = true;
					break;
				case MotionEvent.ACTION_UP :
					if (noActiveTouch)
						break;

					lineStartOffset = 0;
					v.setPressed(false);
					activeLine = null;
					setIndicateBlockVisible(false);
					// A moved line first commits any pending slider stretch and recomputes the
					// cap. The slider then returns to 0 under the clamp listener, and needsRefresh
					// makes the next seek bar press read the new band.
					if (lineMoved) {
						if (stretch.isOverLimit()) {
							maxProgress = 0;
						} else {
							maxProgress = 101;
						}
						commitStretch();
						thumbSeekBar.setOnSeekBarChangeListener(seekBarListener);
						thumbSeekBar.setProgress(0);
						stretchOffset = 0;
						needsRefresh = true;
						needsLayout = false;
						switchSeekBarListener(false);
						setIndicateLinesVisible(true);
						lineMoved = false;
					}
					break;
				case MotionEvent.ACTION_POINTER_UP :
					// Only lifting the primary pointer ends the drag; other pointers are ignored.
					if (event.getActionIndex() != 0)
						break;

					lineStartOffset = 0;
					v.setPressed(false);
					activeLine = null;
					setIndicateBlockVisible(false);
					noActiveTouch = true;
					if (lineMoved) {
						if (stretch.isOverLimit()) {
							maxProgress = 0;
							imageUnchanged = false;
						} else {
							maxProgress = 101;
						}
						commitStretch();
						thumbSeekBar.setOnSeekBarChangeListener(seekBarListener);
						thumbSeekBar.setProgress(0);
						stretchOffset = 0;
						needsRefresh = true;
						needsLayout = false;
						switchSeekBarListener(false);
						setIndicateLinesVisible(true);
						lineMoved = false;
					}
					break;

			}
		}

		return true;
	}
}
