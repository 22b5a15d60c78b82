/*
 * Screen for skin smoothing on the current photo: automatic smoothing driven by an intensity
 * slider, or manual painting of a mask that a native tool applies. Long steps run in progress
 * tasks, and a main-thread handler applies their outcome to the views afterwards. The task field
 * together with okPending, cancelPending and isFinishing serves as a single busy lock, so at most
 * one guarded step starts at a time. Each step saves mask or image snapshots to a hidden temporary
 * folder and records them in a history list that undo walks back through.
 */
package com.mt.mtxx.beauty;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.core.ToolPartSkinBeauty;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.mtxx.image.JNI;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BeautySkinActivity extends BaseActivity implements View.OnClickListener, ImageResultListener {
	/**
	 * Tag passed to every debug log line written by this screen.
	 */
	static final String TAG = BeautySkinActivity.class.getName();
	FragmentTransaction transaction;
	HelpFragment helpFragment;
	Bitmap processedBitmap;
	TaskWithProgress task;
	DrawMaskView maskView;
	private ImageButton undoButton;
	RadioGroup skinModeGroup;
	private RadioGroup skinTypeGroup;
	private RadioButton eraserButton;
	SeekBar intensitySeekBar;
	TextView sizeText;
	ViewGroup manualLayout;
	ViewGroup autoLayout;
	private Button contrastButton;
	PopupWindow popupWindow;
	private boolean hasFace = false;
	ToolPartSkinBeauty skinTool;
	private final int brushSizeDefault = 15;
	private final int lightAlpha = 0x99;
	private final int fullAlpha = 0xff;
	private final int lightStrokeAlpha = 0x33;
	private final int heavyStrokeAlpha = 0x55;
	private final int sliderDefault = 50;
	/**
	 * Stays false until the timer started in onCreate fires 500 ms later, so that clicks arriving
	 * during startup are dropped.
	 */
	boolean clickEnabled = false;
	// when OK button was pressed
	boolean okPending = false;
	/**
	 * Set while the cancel task runs; onResume clears it again.
	 */
	boolean cancelPending = false;
	/**
	 * True while a painted mask is being applied, so a second mask delivered meanwhile is ignored.
	 */
	boolean processing = false;
	/**
	 * Once the first switch to auto mode has set the slider to 50, later switches keep the slider
	 * value as it is.
	 */
	boolean seekBarReset = false;
	/**
	 * Set after a manual stroke, so the next return to auto mode puts the slider back to 0.
	 */
	boolean needsSeekReset = false;
	boolean manualTipShown = false;
	private final int TYPE_ORIGINAL = 1;
	private final int TYPE_AUTO = 2;
	private final int TYPE_MANUAL = 3;
	private final int TYPE_CANCEL = 4;
	private final int TYPE_OK = 5;
	private final int TYPE_UNDO = 6;
	private final String MASK_PREFIX = "MASK_OR_IMG_";
	private final int MAX_HISTORY = 5;
	/**
	 * When true, the next auto pass first saves a snapshot of the original image, which gives undo
	 * a point to return to.
	 */
	boolean needsRefresh = true;
	/**
	 * Mask opacity sent with each painted stroke: 0x99 for light, 0xff for heavy, 0 for the
	 * eraser.
	 */
	int brushAlpha;
	/**
	 * Oldest entry first. initData puts in a placeholder with a null label and type 0 that stands
	 * for the untouched start.
	 */
	private List<BeautySkinItem> history = new LinkedList<BeautySkinItem>();

	/**
	 * Created on the main thread, so each message from a background task is handled there. The
	 * contrast button is refreshed before every message is dispatched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateContrastButton();
			switch (msg.what) {
				case TYPE_MANUAL :
				case TYPE_CANCEL :
					finishActivity();
					break;
				case TYPE_ORIGINAL :
					refreshImage();
					break;
				case TYPE_AUTO :
					// Checking the auto button fires modeListener, which on the first pass resets
					// the slider to 50 and starts the initial automatic pass.
					skinModeGroup.check(R.id.rbtn_auto);
					break;
				case TYPE_UNDO :
					setSkinEnabled(true);
					refreshImage();
					break;
				case TYPE_OK :
					setSkinEnabled(false);
					refreshImage();
					break;
			}
		}
	};

	/**
	 * The folder is created on first use and emptied again in onDestroy.
	 */
	private String getSkinDirectory() {
		String skinDir = StorageUtil.hiddenTempDir + "/.BeautySkin/";
		File file = new File(skinDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		return skinDir;
	}

	final void updateContrastButton() {
		if (skinTool.isOriginalImage()) {
			contrastButton.setEnabled(false);
		} else {
			contrastButton.setEnabled(true);
		}
	}

	final void refreshImage() {

		if (maskView != null) {
			maskView.setBitmap(processedBitmap);
			maskView.invalidate();
		}
		updateUndoButton();
	}

	/**
	 * Skipped entirely while another step is busy. The first pass after init, a stroke or an undo
	 * saves the original before processing, and the task then reports TYPE_OK, which disables the
	 * eraser.
	 */
	private void applyIntensityAsync(final float alpha) {
		if (!isBusy()) {
			task = new TaskWithProgress(BeautySkinActivity.this) {
				@Override
				public void runTask() {
					try {
						if (needsRefresh) {
							saveMaskStep(TYPE_ORIGINAL);
							needsRefresh = false;
						}

						skinTool.procImageAuto(alpha);

						processedBitmap = skinTool.getShowProcImage();

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						handler.sendEmptyMessage(TYPE_OK);
						task = null;
					}

				}
			};
			task.execute();
		}
	}

	/**
	 * Once the list already holds 6 entries, the oldest entry and its companion file are deleted
	 * first, so the list keeps at most 6 entries after the add. File names use the current time in
	 * milliseconds. An original snapshot also saves its automatic mask beside it under the same
	 * path with "skin" appended.
	 */
	private void saveMaskStep(int type) {
		int historySize = history.size();
		String path = getSkinDirectory() + MASK_PREFIX;
		if (historySize >= 6) {
			BeautySkinItem item = history.remove(0);
			FileUtils.deleteFile(item.label);
			FileUtils.deleteFile(item.label + "skin");
		}

		path = path + System.currentTimeMillis() + ".png";

		BeautySkinItem item = new BeautySkinItem(this, path, type);
		history.add(item);
		JNI.partSkinSaveImage2SD(path, type);
		if (type == TYPE_ORIGINAL) {
			JNI.partSkinSaveImage2SD(path + "skin", TYPE_AUTO);
		}
	}

	/**
	 * Progress is turned into a fraction and rounded half-up to one decimal. For example, 47 of
	 * 100 gives 0.47, which becomes 0.5, and 44 gives 0.4.
	 */
	private void applyIntensity(SeekBar bar) {
		float intensity = bar.getProgress() / (float) bar.getMax();
		float scaledIntensity = new BigDecimal(intensity).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		applyIntensityAsync(scaledIntensity);
	}

	/**
	 * When the eraser is disabled while it is selected, the light brush is chosen first, so no
	 * disabled button stays checked.
	 */
	private void setSkinEnabled(boolean state) {
		if (!state && eraserButton.isChecked()) {
			skinTypeGroup.check(R.id.rbtn_skin_light);
		}
		eraserButton.setEnabled(state);
	}

	private void detectFaces() {
		hasFace = CosmesisControlHolder.getCosmesisControl().detectFaceCount() != 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters here: initData uses the views found first, and initListeners needs the
		// help fragment and tool that initData creates.
		setContentView(R.layout.beauty_skin_activity);

		findViews();

		initData();
		initListeners();

		detectFaces();
		// The message is posted rather than handled directly, so auto mode is selected after
		// onCreate returns and after modeListener has been attached.
		sendInitMessage();
		// defer click, to prevent double effects
		scheduleEnableTimer();

	}

	private void sendInitMessage() {
		Message message = handler.obtainMessage(TYPE_AUTO);
		handler.sendMessage(message);
	}

	private void scheduleEnableTimer() {
		TimerTask enableTask = new TimerTask() {

			@Override
			public void run() {
				clickEnabled = true;
			}
		};
		// The timer thread only sets the flag; it does not touch any views.
		Timer timer = new Timer();
		timer.schedule(enableTask, 500);
	}

	private void updateUndoButton() {
		if (skinTool.isCanUndo()) {
			undoButton.setEnabled(true);
		} else {
			undoButton.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		maskView.setBitmap(null);
		maskView = null;

		// The directory is emptied after the bitmap is released, which drops every history
		// snapshot of this session.
		BitmapUtil.recycle(processedBitmap);
		FileUtils.deleteDirectory(new File(getSkinDirectory()), false);

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// block repeated clicks
		if (isRepeatedWithin(500L) || !clickEnabled) {
			return;
		}
		switch (v.getId()) {
			case R.id.btn_undo :
				undoAction();
				break;
			case R.id.btn_ok :
				onOkClicked();
				break;
			case R.id.btn_cancel :
				onCancelClicked();
				break;
			case R.id.btn_help :
				showHelp();
				ClickStatistics.onEvent("021215");
				Debug.d(TAG, ">>>click help id = 021215");
				break;
		}
	}

	/**
	 * Toggles the help panel: it is removed if already shown and added otherwise, with the same
	 * animations in both directions.
	 */
	private void showHelp() {
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);

		if (helpFragment.isAdded()) {
			transaction.remove(helpFragment);
			transaction.commit();
		} else {
			transaction.add(R.id.beautySkin_helpView, helpFragment);
			transaction.commit();
		}
	}

	/**
	 * Drawing is switched off before the background cancel runs. Whatever the outcome, the finally
	 * block posts TYPE_CANCEL, which closes the screen, and clears the busy flags.
	 */
	private void onCancelClicked() {
		if (!isBusy()) {
			if (!cancelPending) {
				cancelPending = true;
				// block the view
				maskView.setAllowDraw(false);
				task = new TaskWithProgress(BeautySkinActivity.this) {
					@Override
					public void runTask() {

						try {
							skinTool.cancel();
						} finally {
							handler.sendEmptyMessage(TYPE_CANCEL);
							task = null;
							cancelPending = false;
						}
					}

				};
				task.execute();
			}

			ClickStatistics.onEvent("021201");
			Debug.d(TAG, ">>>click cancel id = 021201");
		}
	}

	/**
	 * Commits the result only if the tool reports a change: it pushes the image to the shared
	 * control, otherwise it cancels. Either way it posts TYPE_MANUAL, which closes the screen.
	 */
	private void onOkClicked() {
		if (!isBusy()) {
			if (!okPending) {
				okPending = true;
				// block the view
				maskView.setAllowDraw(false);
				task = new TaskWithProgress(BeautySkinActivity.this) {
					@Override
					public void runTask() {
						try {
							if (skinTool.isProcessed()) {
								skinTool.ok();
								CosmesisControlHolder.getCosmesisControl().pushImage();

							} else {
								skinTool.cancel();

							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							handler.sendEmptyMessage(TYPE_MANUAL);
							task = null;
							okPending = false;
						}
					}

				};
				task.execute();
			}

			ClickStatistics.onEvent("021202");
			Debug.d(TAG, ">>>click ok id = 021202");
			// An auto layout that is visible means the user confirmed from auto mode; otherwise
			// the event for the hand page is logged, together with the brush strength.
			boolean autoSkin = (autoLayout != null && autoLayout.getVisibility() == View.VISIBLE);
			if (autoSkin) {
				ClickStatistics.onEvent("021210");
				Debug.d(TAG, ">>>click in auto page id = 021210");
			} else {
				ClickStatistics.onEvent("021211");
				Debug.d(TAG, ">>>click in hand page id = 021211");
				if (skinTypeGroup != null) {
					if (skinTypeGroup.getCheckedRadioButtonId() == R.id.rbtn_skin_light) {
						ClickStatistics.onEvent("021212");
						Debug.d(TAG, ">>>click in hand light id = 021212");
					} else if (skinTypeGroup.getCheckedRadioButtonId() == R.id.rbtn_skin_heavy) {
						ClickStatistics.onEvent("021213");
						Debug.d(TAG, ">>>click in hand heavy id = 021213");
					}
				}
			}
			// The slider value is sorted into seven buckets: below 20, 20–39, 40–49, exactly 50,
			// 51–60, 61–80, and above 80. For example, 55 logs 021207.
			if (intensitySeekBar != null) {
				int value = intensitySeekBar.getProgress();
				String eventId = "";
				if (value < 20) {
					eventId = "021203";
				} else if (value < 40) {
					eventId = "021204";
				} else if (value < sliderDefault) {
					eventId = "021205";
				} else if (value == sliderDefault) {
					eventId = "021206";
				} else if (value <= 60) {
					eventId = "021207";
				} else if (value <= 80) {
					eventId = "021208";
				} else {
					eventId = "021209";
				}
				ClickStatistics.onEvent(eventId);
				Debug.d(TAG, ">>>click ok seekbarValue id = " + eventId);
			}
		}
	}

	/**
	 * Called from the undo task after the tool's own undo. It removes the newest history entry and
	 * reloads the entry now at the end into the native tool.
	 */
	private void undoLastStep() {
		int historySize = history.size();
		if (historySize > 0) {
			BeautySkinItem item = history.remove(historySize - 1);
			// Undoing an original snapshot puts back both the image and its automatic mask. The
			// auto-step flag is cleared when more than two entries existed, and set when the
			// companion mask file is missing.
			if (item.type == TYPE_ORIGINAL) {
				if (historySize > 2) {
					skinTool.setIsAutoStep(false);
				}
				// 原图
				JNI.partSkinLoadImageFromSD(item.label, item.type);
				if (!FileUtils.isFileExist(item.label + "skin")) {
					skinTool.setIsAutoStep(true);
				}
				// 原图自动美肤蒙版
				JNI.partSkinLoadImageFromSD(item.label + "skin", TYPE_AUTO);
				// 原图对应的自动美肤蒙版--只要存在就要删除
				FileUtils.deleteFile(item.label + "skin");

			}
			FileUtils.deleteFile(item.label);

			historySize = history.size();
			if (historySize > 0) {
				final BeautySkinItem lastItem = history.get(historySize - 1);
				// Type 0 covers painted masks and the starting placeholder, and its saved mask is
				// loaded. An original snapshot instead loads nothing and clears the auto-step
				// flag. For example, with the list placeholder, original A, mask B, undo drops B
				// and loads nothing for A.
				if (lastItem.type == 0) {
					JNI.partSkinLoadImageFromSD(lastItem.label, lastItem.type);
				} else {
					skinTool.setIsAutoStep(false);
					JNI.partSkinLoadImageFromSD(null, 0);
				}

				// Views can only be changed on the main thread. The eraser stays disabled at an
				// original snapshot or at the placeholder, since neither has a painted mask.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (TYPE_ORIGINAL == lastItem.type || TextUtils.isEmpty(lastItem.label)) {
							setSkinEnabled(false);
						} else {
							setSkinEnabled(true);
						}

					}
				});
			}
		}

	}

	/**
	 * The help panel appears automatically only on the first run, and the preference is cleared at
	 * once.
	 */
	private void showFirstTimeHelp() {
		if (SettingPreferences.getInstance().isFirstRunBeautySkin()) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
			transaction.add(R.id.beautySkin_helpView, helpFragment);
			transaction.commit();
			SettingPreferences.getInstance().setFirstRunBeautySkin(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (helpFragment.isAdded()) {
				// remove the help fragment
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
				transaction.remove(helpFragment);
				transaction.commit();
			} else {
				// cancel activity
				onCancelClicked();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		cancelPending = false;
		super.onResume();
	}

	final void finishActivity() {
		finish();
		TransitionUtils.slideDownTransition(this);
	}

	/**
	 * The auto pass runs at once at 50. needsSeekReset is cleared because this reset stands in for
	 * the later one.
	 */
	final void resetSeekBar() {
		intensitySeekBar.setProgress(50);
		applyIntensity(intensitySeekBar);
		seekBarReset = true;
		needsSeekReset = false;
	}

	/**
	 * Any one of these conditions blocks new intensity, mask, ok and cancel tasks.
	 */
	private boolean isBusy() {
		return isFinishing() || task != null || okPending || cancelPending;
	}

	@Override
	public void onProcessStart() {
		contrastButton.setVisibility(View.GONE);

	}

	@Override
	public void onProcessEnd() {
		contrastButton.setVisibility(View.VISIBLE);

	}

	/**
	 * A null button is let through so that the switch still runs when the group has lost its
	 * checked child.
	 */
	RadioGroup.OnCheckedChangeListener modeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton button = (RadioButton) group.findViewById(checkedId);
			// on uncheck group loses checked button
			if (button == null || button.isChecked()) {
				switch (checkedId) {
					case R.id.rbtn_manual :
						// The tip for manual mode is shown only once while this screen is open.
						if (!manualTipShown) {
							ToastUtils.showCenteredToast(getString(R.string.beautify__main_skin_tip));
							manualTipShown = true;
						}

						maskView.setAllowDraw(true);
						autoLayout.setVisibility(View.GONE);
						manualLayout.setVisibility(View.VISIBLE);
						break;
					case R.id.rbtn_auto :
						maskView.setAllowDraw(false);
						manualLayout.setVisibility(View.GONE);
						autoLayout.setVisibility(View.VISIBLE);
						if (!seekBarReset) {
							resetSeekBar();
						} else {
							intensitySeekBar.setEnabled(true);
							if (needsSeekReset) {
								intensitySeekBar.setProgress(0);
								needsRefresh = true;
								needsSeekReset = false;
							}
						}

						break;
				}
			}

		}
	};

	RadioGroup.OnCheckedChangeListener skinTypeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton button = (RadioButton) group.findViewById(checkedId);
			// on uncheck group loses checked button
			if (button == null || button.isChecked()) {
				// Each brush sets the mask opacity sent with strokes and the colour of the stroke
				// drawn on screen.
				switch (checkedId) {
					case R.id.rbtn_skin_light :
						brushAlpha = lightAlpha;
						maskView.usePaintMode();
						maskView.setPaintColor(Color.WHITE);
						maskView.setStrokeArgb(lightStrokeAlpha, 0xff, 0, 0);
						break;
					case R.id.rbtn_skin_heavy :
						brushAlpha = fullAlpha;
						maskView.usePaintMode();
						maskView.setPaintColor(Color.WHITE);
						maskView.setStrokeArgb(heavyStrokeAlpha, 0xff, 0, 0);
						break;
					case R.id.rbtn_skin_eraser :
						brushAlpha = 0;
						maskView.usePaintMode();
						maskView.setPaintColor(Color.parseColor("#FF7F00"));
						maskView.setStrokeArgb(fullAlpha, 0xff, 0, 0);

						ClickStatistics.onEvent("021214");
						Debug.d(TAG, ">>>click eraser id = 021214");
						break;
				}
			}

		}
	};
	/**
	 * Swallows every touch on the option panels so that none of them goes on to other views.
	 */
	View.OnTouchListener blockTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};
	SeekBar.OnSeekBarChangeListener intensityListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			// The value popup follows user drags only; calls to setProgress from code do not show
			// it.
			if (fromUser) {
				BeautyLayoutUtils.showProgressPopup(popupWindow, sizeText, bar);
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			BeautyLayoutUtils.dismissPopup(popupWindow);
			applyIntensity(bar);
		}
	};

	/**
	 * The undo task clears the slider and sets needsRefresh. Its TYPE_ORIGINAL message only
	 * redraws, because undoLastStep sets the eraser state on its own.
	 */
	private void undoAction() {
		task = new TaskWithProgress(BeautySkinActivity.this) {

			@Override
			public void runTask() {
				try {
					skinTool.undo();

					undoLastStep();
					processedBitmap = skinTool.getShowProcImage();

					intensitySeekBar.setProgress(0);
					needsRefresh = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handler.sendEmptyMessage(TYPE_ORIGINAL);
					task = null;
				}
			}

		};
		task.execute();
	}

	// When mask image has change, this method will call
	@Override
	public void onBitmapReady(final Bitmap bitmap) {
		// Masks that arrive while processing or while another step is busy are dropped. Otherwise
		// the mask is applied with the current brush opacity, saved as a type 0 step, and
		// TYPE_UNDO re-enables the eraser.
		if (!processing && !isBusy()) {
			task = new TaskWithProgress(BeautySkinActivity.this) {
				@Override
				public void runTask() {

					try {
						processing = true;
						skinTool.procImage(bitmap, brushAlpha);

						saveMaskStep(0);

						processedBitmap = skinTool.getShowProcImage();

						needsRefresh = true;
						needsSeekReset = true;
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						handler.sendEmptyMessage(TYPE_UNDO);
						task = null;
						processing = false;
					}
				}
			};
			task.execute();
		}

	}

	protected void findViews() {
		undoButton = (ImageButton) findViewById(R.id.btn_undo);
		skinModeGroup = (RadioGroup) findViewById(R.id.radiogroup);
		eraserButton = (RadioButton) findViewById(R.id.rbtn_skin_eraser);
		intensitySeekBar = (SeekBar) findViewById(R.id.seekbar_intensity);
		manualLayout = (ViewGroup) findViewById(R.id.layout_manual);
		autoLayout = (ViewGroup) findViewById(R.id.layout_auto);
		skinTypeGroup = (RadioGroup) findViewById(R.id.radiogroup_beauty_skin);
		maskView = (DrawMaskView) findViewById(R.id.imageview_brightSkin);
	}

	/**
	 * The tool must be initialised from the shared native environment before its preview bitmap is
	 * read into the mask view.
	 */
	protected void initData() {
		// get bitmap
		skinTool = new ToolPartSkinBeauty();
		skinTool.init(CosmesisControlHolder.nativeEnvironment.getJni());
		processedBitmap = skinTool.getShowProcImage();

		maskView.setBitmap(processedBitmap);
		maskView.setStrokeArgb(lightStrokeAlpha, 0xFF, 0, 0);
		maskView.setOnMaskListener(this);

		updateUndoButton();
		// The popup holding the slider value is built only once.
		if (popupWindow == null) {
			View popupView = View.inflate(this, R.layout.seekbar_popupview, null);
			sizeText = (TextView) popupView.findViewById(R.id.txt_size);
			popupWindow = new PopupWindow(popupView, BeautyLayoutUtils.ARROW_WIDTH, BeautyLayoutUtils.ARROW_OFFSET);
		}

		helpFragment = HelpFragment.newInstance(1610);

		// Starting entry of the history, which undoLastStep treats as having no painted mask.
		history.add(new BeautySkinItem(this, null, 0));
	}

	protected void initListeners() {
		undoButton.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_help).setOnClickListener(this);

		contrastButton = (Button) findViewById(R.id.pic_contrast);
		// The contrast button starts disabled until a change leaves the image no longer original.
		contrastButton.setOnTouchListener(new BeautySkinTouchListener(this));
		contrastButton.setEnabled(false);

		helpFragment.setListener(new BeautySkinFragmentRemover(this));
		showFirstTimeHelp();
		skinModeGroup.setOnCheckedChangeListener(modeListener);
		intensitySeekBar.setOnSeekBarChangeListener(intensityListener);

		// swallow touches on the option panels
		autoLayout.setOnTouchListener(blockTouchListener);
		manualLayout.setOnTouchListener(blockTouchListener);

		skinTypeGroup.setOnCheckedChangeListener(skinTypeListener);
		// Checking the light brush after the listener is attached sets the starting brush opacity
		// to 0x99.
		skinTypeGroup.check(R.id.rbtn_skin_light);

	}
}
