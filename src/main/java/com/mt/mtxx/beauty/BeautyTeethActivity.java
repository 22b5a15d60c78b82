/*
 * Runs a teeth-whitening editor screen over a native image pipeline held by ToolTeethBeauty and
 * JNI. If a face is detected, a slider drives automatic whitening. Otherwise, and in manual mode,
 * brush strokes on DrawMaskView come back through onBitmapReady and are applied with a paint or
 * eraser alpha. Each change runs as a TaskWithProgress, whose finally block posts a message to
 * uiHandler to refresh the view and buttons. Undo keeps a bounded history of image and mask
 * snapshots saved to a temporary directory. Confirm and cancel commit or discard the native state
 * and then finish the activity.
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

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.core.ToolTeethBeauty;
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

public class BeautyTeethActivity extends BaseActivity implements View.OnClickListener, ImageResultListener {
	private static final String TAG15 = BeautyTeethActivity
			.class.getName();

	private ImageButton undoButton;
	private Button contrastButton;

	ToolTeethBeauty teethBeauty;;

	ViewGroup autoLayout; // 自动步骤的调节
	ViewGroup manualLayout; // 手工步骤
	SeekBar intensitySeekBar;
	RadioGroup modeGroup;
	private RadioGroup beautyGroup;
	private RadioButton eraserRadio;
	PopupWindow seekBarPopup;
	TextView sizeText;
	HelpFragment helpFragment;
	FragmentTransaction transaction;
	/**
	 * brushSize is not read anywhere in this class; maxAlpha and defaultAlpha give the initial red
	 * stroke colour set in initData.
	 */
	private final int brushSize = 15;
	private final int maxAlpha = 255;
	private final int defaultAlpha = 51;
	private final int defaultProgress = 50;

	Bitmap showImage;

	/**
	 * Stays false for the first 500 ms after onCreate, set by scheduleClickReady, so onClick
	 * ignores early taps.
	 */
	boolean clickReady = false; // 为了防止连续点击
	boolean saving = false;
	boolean canceling = false;
	boolean processing = false;
	boolean faceDetected = false;
	boolean autoReady = false;
	/**
	 * Set after each manual stroke so that returning to auto mode resets the slider to 0 and
	 * starts a fresh auto history step.
	 */
	boolean needsReapply = false;
	boolean eraserTipShown = false;

	private final int MODE_AUTO = 1;
	private final int MSG_UPDATE_MODE = 2; // 更新模式（自动/手工）
	private final int MSG_REFRESH = 3;
	private final int MSG_FINISH = 4; // 完成所有操作
	private final int MSG_UNDO_DONE = 5; 
	private final int MSG_OK_DONE = 6;

	DrawMaskView maskView;
	/**
	 * Alpha passed to procImage for each stroke: 255 while the whitening brush is selected and 0
	 * for the eraser, chosen in beautyModeListener.
	 */
	int maskAlpha;

	TaskWithProgress currentTask;

	private final String FILE_PREFIX = "MASK_OR_IMG_";
	/**
	 * saveHistory removes the oldest entry once the list already holds MAX_HISTORY + 1 items, so
	 * the list never grows past six entries.
	 */
	private final int MAX_HISTORY = 5;
	boolean firstStep = true; // must arrive at true after each action that changes the mask
	/**
	 * Index 0 starts as the unedited state with a null label, added in initData; later entries are
	 * type 0 (manual stroke) or type 1 (auto step, which also has a "teeth" companion file).
	 */
	private List<BeautyTeethItem> history = new LinkedList<BeautyTeethItem>();

	Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs on every message, so the contrast button tracks whether the native image still
			// equals the original after any task.
			updateContrastState();
			switch (msg.what) {
			// MODE_AUTO has the value 1 and is posted by undo, so here it only means "refresh
			// after undo".
			case MODE_AUTO:
				refreshImage();
				break;
			// Sent once from onCreate after detectFaces; checking a radio button triggers
			// modeListener, which lays out the matching panel.
			case MSG_UPDATE_MODE:
				if(faceDetected){
					modeGroup.check(R.id.rbtn_auto);
				}else{
					setEraserEnabled(false);
					modeGroup.check(R.id.rbtn_manual);
				}
				break;
			case MSG_UNDO_DONE:
				setEraserEnabled(false);
				refreshImage();
				break;
			case MSG_REFRESH:
				finishWithResult();
				break;
			case MSG_OK_DONE:
				setEraserEnabled(true);
				refreshImage();
				break;
			case MSG_FINISH:
				finishWithResult();
				break;
			default:
				break;
			}
		};
	};

	private RadioGroup.OnCheckedChangeListener modeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A RadioGroup can report the unchecked button as well, so only the button that is now
			// checked gets through.
			RadioButton rbtn = (RadioButton) group.findViewById(checkedId);
			if (rbtn != null && !rbtn.isChecked()) {
				return; // prevent listener being called multiple times
			}

			switch (checkedId) {
			case R.id.rbtn_auto:
				//分析脸的数据
				if (!faceDetected) {
					ToastUtils.showToast(getString(R.string.beautify__beauty_auto_fail));
					group.check(R.id.rbtn_manual);
					return;
				}

				maskView.setAllowDraw(false);
				manualLayout.setVisibility(View.GONE);
				autoLayout.setVisibility(View.VISIBLE);
				// The first time auto mode is entered, the slider is set to 50 and that intensity
				// is applied immediately.
				if (!autoReady) {
					resetIntensity();
				} else {
					intensitySeekBar.setEnabled(true);
					if (needsReapply) {
						// After manual strokes, the slider starts again from 0, and firstStep
						// makes the next auto change save a new type 1 history entry.
						intensitySeekBar.setProgress(0);
						firstStep = true;
						needsReapply = false;
					}
				}
				break;
			case R.id.rbtn_manual:
				if (!eraserTipShown) {
					ToastUtils.showToast(getString(R.string.beautify__main_teeth_tip));

					eraserTipShown = true;
				}
				maskView.setAllowDraw(true);
				autoLayout.setVisibility(View.GONE);
				manualLayout.setVisibility(View.VISIBLE); 
				break;
			default:
				break;
			}
		}
	};
	
	// 美白牙齿和橡皮擦
	private RadioGroup.OnCheckedChangeListener beautyModeListener= new RadioGroup.OnCheckedChangeListener() {

		@Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton rbtn = (RadioButton) group.findViewById(checkedId);
			if (rbtn != null && !rbtn.isChecked()) {
				return; // prevent listener being called multiple times
			}
	         switch (checkedId) {
	        case R.id.rbtn_teeth_beauty:
	        	// The stroke colour here and for the eraser only changes how the brush is drawn;
	        	// maskAlpha is what the native whitening pass uses.
	        	maskAlpha = 255;
				maskView.usePaintMode();
				maskView.setPaintColor(Color.WHITE);
				maskView.setStrokeArgb(51, 255, 0, 0);
	     		break;
		case R.id.rbtn_teeth_eraser:
			maskAlpha = 0;
			maskView.usePaintMode();
			int colorId=Color.parseColor("#FF7F00");
			maskView.setPaintColor(colorId);
			maskView.setStrokeArgb(255, 255, 0, 0);
			break;			
		default:
			break;
		 }
		}
	};

	/**
	 * Consumes every touch on the auto and manual control panels so they go no further.
	 */
	private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			return true;
		}
	};

	private SeekBar.OnSeekBarChangeListener intensityListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Intensity is applied only when the drag ends, so a whole drag costs one processing
			// task; the popup just shows progress while dragging.
			BeautyLayoutUtils.dismissPopup(seekBarPopup);
			onIntensityChanged(seekBar);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				BeautyLayoutUtils.showProgressPopup(seekBarPopup, sizeText, seekBar);
			}
		}
	};

	@Override
	public void onBitmapReady(final Bitmap bitmap) {
		// A stroke that arrives while another task runs is dropped rather than queued.
		if (processing || isBusy()) { // 做一些可能会与onIntensityChanged冲突的操作时，
										// 在这里排除其它操作
			return;
		}

		currentTask = new TaskWithProgress(this) {
			@Override
			public void runTask() {
				try {
					processing = true;

					teethBeauty.procImage(bitmap, maskAlpha);

					// A type 0 entry records only the processed image, which undoHistory reloads
					// when this stroke becomes the latest step again.
					saveHistory(0);

					showImage = teethBeauty.getShowProcImage();
					firstStep = true;
					needsReapply = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// MSG_OK_DONE enables the eraser even if processing threw, because at least
					// one stroke now exists.
					uiHandler.sendEmptyMessage(MSG_OK_DONE);
					currentTask = null;
					processing = false;
				}
			}
		};
		currentTask.execute();
	}

	@Override
	public void onProcessStart() {
	}

	@Override
	public void onProcessEnd() {
	}

	private void detectFaces() {
		// Any non-zero face count counts as detected; with none, auto mode stays unavailable and
		// the native tool is told it is at an auto step.
		faceDetected = (CosmesisControlHolder.getCosmesisControl().detectFaceCount() != 0);

		if (!faceDetected) {
			teethBeauty.setIsAutoStep(true);
		}
	}

	// initialize layout based on detection results
	private void sendInitMessage() {
		Message msg = uiHandler.obtainMessage(MSG_UPDATE_MODE);
		uiHandler.sendMessage(msg);
	}

	private void scheduleClickReady() {
		// The Timer thread only flips a boolean that onClick reads.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				clickReady = true;
			}
		}, 500);
	}

	// 更新撤销按钮的状态
	private void updateUndoState() {
		// Mirrors the native tool's own undo state, not the length of history.
		if (teethBeauty.isCanUndo()) {
			undoButton.setEnabled(true);
		} else {
			undoButton.setEnabled(false);
		}
	}

	// 更新对比按钮的状态
	final void updateContrastState() {
		if (teethBeauty.isOriginalImage()) {
			contrastButton.setEnabled(false);
		} else {
			contrastButton.setEnabled(true);
		}
	}

	final void refreshImage() {
		if (maskView != null) {
			maskView.setBitmap(showImage);
			maskView.invalidate();
		}
		updateUndoState();
	}

	private void showHelp() {
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fadedin_to_left_up,
				R.anim.fadedout_to_right_down);

		// The help button toggles the help fragment, adding it if absent and removing it if shown.
		if (helpFragment.isAdded()) {
			transaction.remove(helpFragment);
			transaction.commit();
		} else {
			transaction.add(R.id.beautyTeeth_helpView, helpFragment);
			transaction.commit();
		}
	}

	private void cancelEdit() {
		if (isBusy()) {
			return;
		}

		// The canceling flag stops a second cancel from starting while the first task is still
		// queued; onResume clears it again.
		if (!canceling) {
			canceling = true;

			maskView.setAllowDraw(false);
			currentTask = new TaskWithProgress(this) {
				@Override
				public void runTask() {
					try {
						teethBeauty.cancel();
					} finally {
						// Posted in finally so the activity finishes even if the native cancel
						// throws.
						uiHandler.sendEmptyMessage(MSG_FINISH);

						currentTask = null;
						canceling = false;
					}
				}
			};
			currentTask.execute();
		}
		ClickStatistics.onEvent("021501");
	}

	// 保存
	private void confirmEdit() {
		if (isBusy()) {
			return;
		}

		if (!saving) {
			saving = true;

			maskView.setAllowDraw(false);
			currentTask = new TaskWithProgress(this) {
				@Override
				public void runTask() {
					try {
						// If nothing was processed, the native state is cancelled instead of
						// committed, and no image is pushed to the shared cosmesis control.
						if (teethBeauty.isProcessed()) {
							teethBeauty.ok();
							CosmesisControlHolder.getCosmesisControl().pushImage();
						} else {
							teethBeauty.cancel();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// MSG_REFRESH is handled the same as MSG_FINISH and closes the screen.
						uiHandler.sendEmptyMessage(MSG_REFRESH);
						currentTask = null;
						saving = false;
					}
				}
			};
			currentTask.execute();
		}
		ClickStatistics.onEvent("021502");
		// Statistics record which panel was visible at confirm time and, below, which slider range
		// was chosen.
		if(autoLayout !=null && autoLayout.getVisibility() ==View.VISIBLE){
			ClickStatistics.onEvent("021508");
		}else{
			ClickStatistics.onEvent("021509");
		}
		// 数据统计
		if (intensitySeekBar != null) {
			// Buckets the slider value; for example, progress 60 fails the first three tests and
			// is 75 or less, so it logs "021506". A value of exactly 50 keeps "021505".
			String eventId = "021505";
			int progress = intensitySeekBar.getProgress();
			if (progress < 25) {
				eventId = "021503";
			} else if (progress < 50) {
				eventId = "021504";
			} else if (progress == 50) {
				eventId = "021505";
			} else if (progress <= 75) {
				eventId = "021506";
			} else if (progress <= 100) {
				eventId = "021507";
			}
			ClickStatistics.onEvent(eventId);
		}
	}

	private void undo() {
		if (processing || isBusy()) {
			return;
		}

		currentTask = new TaskWithProgress(this) {
			@Override
			public void runTask() {
				try {
					// The native undo runs first, then undoHistory reloads the matching snapshot
					// files into the native buffers.
					teethBeauty.undo();
					undoHistory();

					showImage = teethBeauty.getShowProcImage();
					// With the slider at 0 and firstStep true, the next auto adjustment again
					// saves a type 1 entry before it changes the image.
					intensitySeekBar.setProgress(0);
					firstStep = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					uiHandler.sendEmptyMessage(MODE_AUTO);
					currentTask = null;
				}
			}
		};
		currentTask.execute();
	}

	/**
	 * 首次进入显示引导
	 */
	private void showHelpOnFirstRun() {
		if (SettingPreferences.getInstance().isFirstRunBeautyTeeth()) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.fadedin_to_left_up,
					R.anim.fadedout_to_right_down);
			transaction.add(R.id.beautyTeeth_helpView, helpFragment);
			transaction.commit();

			SettingPreferences.getInstance().setFirstRunBeautyTeeth(false);
		}
	}

	final void finishWithResult() {
		finish();
		TransitionUtils.slideDownTransition(this);
	}

	/**
	 * Calls onIntensityChanged directly because setProgress from code does not reach
	 * onStopTrackingTouch.
	 */
	final void resetIntensity() {
		intensitySeekBar.setProgress(defaultProgress);
		modeGroup.check((faceDetected ? R.id.rbtn_auto : R.id.rbtn_manual));
		onIntensityChanged(intensitySeekBar);
		autoReady = true;
		needsReapply = false;
	}

	private void applyAutoIntensity(final float intensity) {
		if (isBusy()) {
			return;
		}

		currentTask = new TaskWithProgress(this) {

			@Override
			public void runTask() {
				try {
					// Only the first slider change after a reset saves a snapshot, so a series of
					// adjustments is undone as one step.
					if (firstStep) {
						saveHistory(1);
						firstStep = false;
					}
					teethBeauty.procImageAuto(intensity);

					showImage = teethBeauty.getShowProcImage();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// MSG_UNDO_DONE disables the eraser, since an auto pass replaces the manual
					// mask state.
					uiHandler.sendEmptyMessage(MSG_UNDO_DONE);
					currentTask = null;
				}
			}
		};
		currentTask.execute();
	}

	private void onIntensityChanged(SeekBar seekBar) {
		// Without a face, slider changes are ignored.
		if (!faceDetected) {
			return;
		}

		// Progress is turned into a fraction and rounded half-up to one decimal; for example, 25
		// of 100 gives 0.25, which becomes 0.3, and 50 gives 0.5.
		float intensity = (float) seekBar.getProgress() / seekBar.getMax();
		intensity = new BigDecimal(intensity).setScale(1, BigDecimal.ROUND_HALF_UP)
				.floatValue();
		applyAutoIntensity(intensity);
	}

	// 记录操作步骤
	private void saveHistory(int type) {
		int count = history.size();
		String dir = getMaskDir();
		String prefix = dir + FILE_PREFIX;

		// Once six entries exist, the oldest is removed along with its image and teeth files
		// before the new one is added.
		if (count >= MAX_HISTORY + 1) {
			BeautyTeethItem item = history.remove(0);
			FileUtils.deleteFile(item.label);
			FileUtils.deleteFile(item.label + "teeth");
		}
		// The timestamp keeps labels apart; type 1 also writes a second file under label + "teeth"
		// with native type 2.
		String label = prefix + System.currentTimeMillis() + ".png";
		BeautyTeethItem item = new BeautyTeethItem(this, label, type);
		history.add(item);
		JNI.partSkinSaveImage2SD(label, type);
		if (type == 1) {
			JNI.partSkinSaveImage2SD(label + "teeth", 2);
		}
	}

	// 撤销一步
	final void undoHistory() {
		int count = history.size();
		// With an empty history there is nothing to restore.
		if (count <= 0) {
			return;
		}
		BeautyTeethItem item = history.remove(count - 1);

		if (item.type == 1) {
			// count still includes the removed entry here, so more than two means earlier steps
			// remain before this auto step.
			if (count > 2) {
				teethBeauty.setIsAutoStep(false);
			}
			JNI.partSkinLoadImageFromSD(item.label, item.type);
			boolean success = FileUtils.isFileExist(item.label + "teeth");
			// A missing teeth file marks the restored state as an auto step again.
			if (!success) {
				teethBeauty.setIsAutoStep(true);
			}
			JNI.partSkinLoadImageFromSD(item.label + "teeth", 2);

			FileUtils.deleteFile(item.label + "teeth");

		}
		FileUtils.deleteFile(item.label);

		count = history.size();
		// After removal, the new last entry decides what the native side shows: a type 0 entry
		// reloads its image, and the initial entry passes its null label.
		if (count > 0) {
			final BeautyTeethItem previous2 = history.get(count - 1);
			if (previous2.type == 0) {
				JNI.partSkinLoadImageFromSD(previous2.label, previous2.type);
			} else {
				teethBeauty.setIsAutoStep(false);
				JNI.partSkinLoadImageFromSD(null, 0);
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The eraser is enabled only when the remaining latest step is a manual stroke
					// with a file; the initial entry has a null label, so it disables the eraser.
					if (1 != previous2.type && !TextUtils.isEmpty(previous2.label)) {
						setEraserEnabled(true);
					} else {
						setEraserEnabled(false);
					}
				}

			});
		}
	}

	private void setEraserEnabled(boolean enabled) {
		// Checking the whitening radio fires beautyModeListener, which resets maskAlpha to 255
		// before the eraser is disabled.
		if (!enabled && eraserRadio.isChecked()) { // disable would switch to
													// paint mode, need to
													// update radio button
													// selection.
			beautyGroup.check(R.id.rbtn_teeth_beauty);
		}
		eraserRadio.setEnabled(enabled);
	}

	private boolean isBusy() {
		// A task counts as busy from creation until its finally block clears currentTask.
		return this.isFinishing() || currentTask != null || saving || canceling;
	}

	private String getMaskDir() {
		// The trailing slash lets saveHistory append FILE_PREFIX directly; the directory is
		// created on demand.
		String path = StorageUtil.hiddenTempDir + "/.BeautyTeeth/";
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return path;
	}

	protected void findViews() {
		undoButton = (ImageButton) findViewById(R.id.btn_undo);

		modeGroup = (RadioGroup) findViewById(R.id.radiogroup);
		eraserRadio = (RadioButton) findViewById(R.id.rbtn_teeth_eraser);
		intensitySeekBar = (SeekBar) findViewById(R.id.seekbar_intensity);
		manualLayout = (ViewGroup) findViewById(R.id.layout_manual);
		autoLayout = (ViewGroup) findViewById(R.id.layout_auto);
		beautyGroup=(RadioGroup) findViewById(R.id.radiogroup_beauty_teeth);
		maskView = (DrawMaskView) findViewById(R.id.imageview_brightTeeth);
	}

	protected void initData() {
		// The tool must be initialised with the native JNI handle before getShowProcImage returns
		// the image to show.
		teethBeauty = new ToolTeethBeauty();
		teethBeauty.init(CosmesisControlHolder.nativeEnvironment.getJni());
		showImage = teethBeauty.getShowProcImage();

		maskView.setBitmap(showImage);
		maskView.setStrokeArgb(defaultAlpha, maxAlpha, 0, 0);
		maskView.setOnMaskListener(this);
		updateUndoState();

		if (seekBarPopup == null) {
			View contentView = View.inflate(this,
					R.layout.seekbar_popupview, null);

			sizeText = (TextView) contentView.findViewById(R.id.txt_size);
			seekBarPopup = new PopupWindow(contentView,
					BeautyLayoutUtils.ARROW_WIDTH, BeautyLayoutUtils.ARROW_OFFSET);
		}
		helpFragment = HelpFragment.newInstance(1612);

		// This seed entry is the base state that undoHistory falls back to.
		history.add(new BeautyTeethItem(this, null, 0));
	}

	protected void bindListeners() {
		undoButton.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_help).setOnClickListener(this);

		contrastButton = (Button) findViewById(R.id.pic_contrast);
		contrastButton.setOnTouchListener(new BeautyTeethTouchListener(this));
		contrastButton.setEnabled(false);
		helpFragment.setListener(new BeautyTeethFragmentRemover(this));

		// Runs after helpFragment's listener is set, so a first-run help overlay can be dismissed.
		showHelpOnFirstRun();

		modeGroup.setOnCheckedChangeListener(modeListener);
		intensitySeekBar.setOnSeekBarChangeListener(intensityListener);
		autoLayout.setOnTouchListener(touchBlocker);
		manualLayout.setOnTouchListener(touchBlocker);
		beautyGroup.setOnCheckedChangeListener(beautyModeListener);
		// Checking whitening here also sets the initial maskAlpha and brush colours through
		// beautyModeListener.
		beautyGroup.check(R.id.rbtn_teeth_beauty);
	}

	@Override
	public void onClick(View v) {
		// Drops clicks during the start-up delay and clicks rejected by isRepeatedWithin with a
		// 500 ms window.
		if (isRepeatedWithin(500L) || !clickReady) {
			return;
		}

		switch (v.getId()) {
		case R.id.btn_cancel:
			cancelEdit();
			break;
		case R.id.btn_ok:
			confirmEdit();
			break;
		case R.id.btn_undo:
			undo();
			break;
		case R.id.btn_help:
			showHelp();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.beauty_teeth_activity);
		// findViews must come before initData, which uses maskView, and initData before
		// bindListeners, which uses helpFragment; detectFaces must run before sendInitMessage so
		// the handler sees faceDetected.
		findViews();

		initData();
		bindListeners();
		detectFaces();
		sendInitMessage();
		scheduleClickReady();
	}

	@Override
	protected void onDestroy() {
		// The bitmap is detached from the view before it is recycled so the view no longer draws
		// it.
		maskView.setBitmap(null);
		maskView = null;
        BitmapUtil.recycle(showImage);
		
		// Hands the temporary mask directory to FileUtils.deleteDirectory so history snapshots do
		// not outlive the screen.
		File dir = new File(getMaskDir());
		FileUtils.deleteDirectory(dir, false);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		// Back closes the help overlay if shown, otherwise it cancels the edit; either way the key
		// is reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (helpFragment.isAdded()) {
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.fadedin_to_left_up,
						R.anim.fadedout_to_right_down);
				transaction.remove(helpFragment);
				transaction.commit();
			} else {
				cancelEdit();
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onResume() {
		// Lets a cancel be started again after the screen returns to the foreground.
		canceling = false;
		super.onResume();
	};

}
