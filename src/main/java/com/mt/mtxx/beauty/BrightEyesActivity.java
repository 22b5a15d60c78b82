/*
 * Edits eye brightness on an image held by a native processor, either by brushing in a manual mode
 * or with an intensity slider in an automatic mode that needs a detected face. onCreate calls
 * findViews, initData, bindListeners and detectFaces in that order, then posts REFRESH_UI so the
 * handler picks the starting mode. Each processing step (auto intensity, brushed bitmap, apply,
 * cancel) runs in a TaskWithProgress kept in pendingTask, and isBusy refuses new work while one is
 * pending. Each task ends by sending a message to handler, which redraws the view, refreshes the
 * contrast and undo buttons, or closes the page. The listeners, tasks and handler share the bitmap
 * field, operateMode and flags such as faceDetected and needsRefresh.
 */
package com.mt.mtxx.beauty;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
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
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.ChooseThumbView;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.core.ToolBrightEyes;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class BrightEyesActivity extends BaseActivity implements
		View.OnClickListener, ItemToggleListener, BitmapCallback {
	/**
	 * Native tool created in initData; rendering, undo state and the original-image check all go
	 * through it.
	 */
	ToolBrightEyes processor;
	/**
	 * Latest image from processor.getShowProcImage(). Tasks and undo replace it, the handler gives
	 * it to the view, and onDestroy recycles it.
	 */
	Bitmap bitmap;

	/**
	 * Null until the radio listener first runs. applyChanges compares it only with AUTO, so a null
	 * mode is reported with the manual code.
	 */
	OperateMode operateMode;

	BrightEyesView brightEyesView;
	HelpFragment helpFragment = null;
	FragmentTransaction transaction = null;
	PopupWindow popupWindow;
	RadioGroup modeGroup;
	SeekBar intensitySeekBar;
	/**
	 * Whether human face is recognized
	 */
	boolean faceDetected = false;

	private TextView titleView;
	private TextView nameView;
	private ChooseThumbView sizeThumbView;
	private ImageButton undoButton;
	private Button contrastButton;
	ViewGroup manualLayout;
	ViewGroup autoLayout;

	private View titleBackground;

	/**
	 * Set after a manual edit; the intensity is reset when auto mode is
	 * selected again
	 */
	boolean needsRefresh = false;

	/**
	 * Intensity of the SeekBar
	 */
	private int progress = 0;

	TextView sizeText = null;
	/**
	 * Non-null while a task is queued or running; tasks clear it when they finish, and isBusy
	 * reads it.
	 */
	TaskWithProgress pendingTask;

	/**
	 * Whether the pop-up to remind the user of brush functionality was shown
	 */
	boolean tipShown = false;
	/**
	 * False until resetIntensity first runs, so only the first switch to auto mode applies the
	 * default intensity.
	 */
	boolean intensityInitialized = false;
	/**
	 * Stops a second OK press from starting another save while one is running.
	 */
	boolean applying = false;

	/**
	 * Whether a cancel was already requested (to avoid multiple cancel
	 * requests).
	 */
	private boolean cancelling = false;
	/**
	 * Is processing image
	 */
	boolean processing = false;

	/**
	 * Whether the first image processing request was already reported
	 */
	boolean reported = false;

	/**
	 * Is modified once
	 */
	boolean dirty = false;
	/**
	 * Set by the timer 500 ms after onCreate; toggleHelp ignores clicks until then.
	 */
	boolean helpDelayPassed = false;
	/**
	 * Whether the Activity has been set up
	 */
	private boolean initialized = false;

	/**
	 * Message codes read by handler, which also refreshes the contrast button for every one of
	 * them.
	 */
	private static final int APPLY_BITMAP = 0, PROCESS_AUTO = 1, EXIT_PAGE = 2, REFRESH_UI = 3 ;
	static final String TAG = BrightEyesActivity.class.getSimpleName();

	protected void findViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		nameView = (TextView) findViewById(R.id.txt_name);
		brightEyesView = (BrightEyesView) findViewById(R.id.imageview_brightEye);
		brightEyesView.setChangeViewListener(this);
		sizeThumbView = (ChooseThumbView) findViewById(R.id.sb_penSize);
		undoButton = (ImageButton) findViewById(R.id.btn_undo);
		modeGroup = (RadioGroup) findViewById(R.id.radiogroup);
		intensitySeekBar = (SeekBar) findViewById(R.id.seekbar_intensity);
		manualLayout = (ViewGroup) findViewById(R.id.layout_manual);
		autoLayout = (ViewGroup) findViewById(R.id.layout_auto);
		titleBackground = findViewById(R.id.title_bg);
	}

	@Override
	protected String getFlurryEvent() {
		return "亮眼";
	}

	protected void initData() {
		processor = new ToolBrightEyes();
		processor.init(CosmesisControlHolder.nativeEnvironment.getJni());
		bitmap = processor.getShowProcImage();

		(brightEyesView).setBitmap(bitmap);
		titleView.setText(getString(R.string.beautify__brighteye));

		nameView.setText(getString(R.string.beautify__brighteye_rect));
		// Example: radius 0.25 at density 2 gives (20 + 0.25 * 40) * 2 = 60 pixels of brush.
		applyRadius( 0.25f);
		sizeThumbView.setmPosition(1);
		updateUndoButton();

		// A single help instance is created here; toggleHelp, showFirstHelp and the back key all
		// add or remove this same fragment.
		helpFragment = HelpFragment
				.newInstance(1605);

		// The size popup is built once and reused by the seek listener.
		if (null == popupWindow) {
			View view = View.inflate(this, R.layout.seekbar_popupview, null);
			sizeText = (TextView) view.findViewById(R.id.txt_size);
			popupWindow = new PopupWindow(view, BeautyLayoutUtils.ARROW_WIDTH,
					BeautyLayoutUtils.ARROW_OFFSET);
		}
		// The title-bar placement is decided only on the first call; with no bitmap, the title
		// background stays hidden.
		if (!initialized) {
			initialized = true;
			if (bitmap != null) {
				// 将标题条隐藏于图片区域，否则显示于图片区域下方
				boolean showTitleBar =BeautyLayoutUtils.lacksRoomForTitle(bitmap.getHeight(), (int)getResources().getDimension(R.dimen.beautify__normal_edit_height));
				titleBackground.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
			}else{
				titleBackground.setVisibility(View.GONE);
			}
		}
	}

	protected void bindListeners() {
		undoButton.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_help).setOnClickListener(this);

		brightEyesView
				.setOnBrightEyesListener(this);

		contrastButton = (Button) findViewById(R.id.pic_contrast);
		contrastButton.setOnTouchListener(new BrightEyesTouchListener(this));
		contrastButton.setEnabled(false);
		sizeThumbView
				.setOnCheckedPositionListener(new BrightEyesSeekListener(this));

		helpFragment
				.setListener(new BrightEyesFragmentRemover(this));

		// Runs after the fragment's listener is set, so first-run help is shown already wired.
		showFirstHelp();

		modeGroup.setOnCheckedChangeListener(checkListener);

		intensitySeekBar.setOnSeekBarChangeListener(seekListener);
		// Both bottom panels consume every touch, so touches on them go no further.
		autoLayout.setOnTouchListener(touchBlocker);
		manualLayout.setOnTouchListener(touchBlocker);
	}

	void applyRadius(float radius) {
		float density = DeviceUtil.getDensity();
		// The brush size grows linearly from 20 dp at radius 0 to 60 dp at radius 1, then is
		// scaled to pixels by density.
		int area = (int) ((20 + radius * 40) * density);
		brightEyesView.STROKE_SIZE = area;
		brightEyesView.invalidate();
	}

	private View.OnTouchListener touchBlocker = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v,
				MotionEvent event) {
			return true;
		}
	};

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			applyIntensity(seekBar);
			BeautyLayoutUtils.dismissPopup(popupWindow);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The popup appears only on user drags; programmatic setProgress calls from
			// resetIntensity, undo or auto-mode switching never show it.
			if( fromUser ){
				BeautyLayoutUtils.showProgressPopup(
						popupWindow, sizeText, seekBar);
			}
		}

	};

	/**
	 * Maps the slider to a strength in 0..1 rounded to one decimal. With a max of 100, a progress
	 * of 66 gives 0.7 and 34 gives 0.3. Without a face it does nothing.
	 */
	private void applyIntensity(SeekBar seekBar) {
		if (faceDetected) {
			progress = seekBar.getProgress();
			float strength = progress / (float) seekBar.getMax();
			strength = new BigDecimal(strength).setScale(1,
					BigDecimal.ROUND_HALF_UP).floatValue();
			runAutoProcess(strength);
		}
	}

	/**
	 * A request made while busy is dropped, not queued. The message is sent in finally, so the
	 * view and undo button update even if the native call throws.
	 */
	private void runAutoProcess(final float strength) {
		if (isBusy())
			return;

		pendingTask = new TaskWithProgress(this) {

			@Override
			public void runTask() {
				try {
					processor.procImageAuto(strength);
					bitmap = processor.getShowProcImage();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					Message msg = new Message();
					msg.what = PROCESS_AUTO;
					handler.sendMessage(msg);
					pendingTask = null;
				}
			}
		};
		pendingTask.execute();
	}

	/**
	 * Enables the contrast button only when the image differs from the
	 * original
	 */
	final void updateContrastButton() {
		// The contrast button stays disabled while the processor still holds the unmodified image.
		if (processor.isOriginalImage()) {
			contrastButton.setEnabled(false);
		} else {
			contrastButton.setEnabled(true);
		}
	}

	/**
	 * Posts a message that selects the initial mode
	 */
	private void sendRefreshMessage() {
		Message message = handler.obtainMessage(REFRESH_UI);
		handler.sendMessage(message);
	}

	/**
	 * Called from the auto branch of checkListener and applies 65 at once through applyIntensity.
	 * The flags are set afterward so later auto switches only re-enable the slider.
	 */
	final void resetIntensity() {
		// Default intensity is 65
		intensitySeekBar.setProgress(65);
		modeGroup.check(faceDetected ? R.id.rbtn_auto : R.id.rbtn_manual);
		applyIntensity(intensitySeekBar);
		intensityInitialized = true;
		needsRefresh = false;
	}

	/**
	 * Update the state of the undo button
	 */
	final void updateUndoButton() {
		// Mirrors the processor's undo stack; it is called after every PROCESS_AUTO message and
		// once during initData.
		if (processor.isCanUndo()) {
			undoButton.setEnabled(true);
		} else {
			undoButton.setEnabled(false);
		}
	}

	/**
	 * Save the current changes and leave
	 */
	private void applyChanges() {
		// If the processor has changes, it commits them with ok(), pushes the image to the shared
		// cosmesis control and records an event for auto, manual or no-face use. Otherwise it
		// cancels. The page exits in either case, because EXIT_PAGE is sent in finally.
		if (isBusy() || applying)
			return;
		applying = true;
		brightEyesView.setEnabled(false);

		pendingTask = new TaskWithProgress(this) {
			@Override
			public void runTask() {
				try {
					if (processor.isProcessed()) {
						// 完成处理,ok处理
						processor.ok();
						CosmesisControlHolder.getCosmesisControl().pushImage();
						if (faceDetected) {
							ClickStatistics.onEvent(operateMode == OperateMode.AUTO ? "020810"
									: "020811");
						} else {
							ClickStatistics.onEvent("020812");
						}

					} else {
						processor.cancel();
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					applying = false;
					handler.sendEmptyMessage(EXIT_PAGE);
					pendingTask = null;
				}
			}
		};
		pendingTask.execute();
	}

	/**
	 * Discard the changes and leave
	 */
	private void cancelChanges() {
		if (isBusy() || cancelling)
			return;

		// The flag stays set until onResume, so repeated back or cancel presses start only one
		// cancel task.
		cancelling = true;
		brightEyesView.setEnabled(false);

		pendingTask = new TaskWithProgress(this) {
			@Override
			public void runTask() {
				processor.cancel();
				handler.sendEmptyMessage(EXIT_PAGE);
				pendingTask = null;
			}
		};
		pendingTask.execute();
	}

	/**
	 * Undo the last step
	 */
	private void undo() {
		// 点击了撤销
		try {
			// Runs directly in the click handler, not in a task. The slider is reset to 0 without
			// reprocessing, and the PROCESS_AUTO message is reused to redraw the view and refresh
			// the undo button.
			processor.undo();// 撤销
			bitmap = processor.getShowProcImage();
			intensitySeekBar.setProgress(0);
			Message msg = new Message();
			msg.what = PROCESS_AUTO;
			handler.sendMessage(msg);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ignore help button clicks for the first 500 ms
	 */
	private void scheduleHelpDelay() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				helpDelayPassed = true;
			}
		};

		// A new Timer is made per call; its task only sets the flag after 500 ms.
		new Timer().schedule(task, 500);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs before the branch, so the contrast button matches the processor state after
			// every kind of message.
			updateContrastButton();

			if (msg.what == APPLY_BITMAP) {
				(brightEyesView).setBitmap(bitmap);
				(brightEyesView).invalidate();
			} else if (msg.what == PROCESS_AUTO) {
				brightEyesView.setBitmap(bitmap);
				brightEyesView.invalidate();
				// 执行完毕重新设置参数
				updateUndoButton();
			} else if (msg.what == EXIT_PAGE) {
				exitActivity();
			} else if (msg.what == REFRESH_UI) {
				// Relies on detectFaces having run in onCreate. Calling check fires checkListener,
				// which sets up the chosen mode's layout.
				ClickStatistics.onEvent(faceDetected ? "020808" : "020809");
				if (faceDetected) {
					modeGroup.check(R.id.rbtn_auto);
				} else {
					modeGroup.check(R.id.rbtn_manual);
				}
			}

			super.handleMessage(msg);
		};
	};

	private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group,
				int checkedId) {
			// The listener can fire for a button that is not checked; in that case it returns
			// without changing the mode.
			RadioButton rbt = (RadioButton) group.findViewById(checkedId);
			if (rbt != null) {
				if (!rbt.isChecked())
					return;
			}

			switch (checkedId) {
			// 手动或自动模式的GroupView
			case R.id.rbtn_manual:
				// The brush tip toast is shown only the first time manual mode is chosen.
				if (!tipShown) {
					ToastUtils.showCenteredToast(
							getString(R.string.beautify__brighteye_tip));
					tipShown = true;
				}
				operateMode = OperateMode.MANUAL;
				(brightEyesView).setOperateEnable(true);
				// 隐藏自动显示手动
				autoLayout.setVisibility(View.GONE);
				manualLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.rbtn_auto:
				// Automatic mode needs a face found by detectFaces()
				if (!faceDetected) {
					// failure to recognize face
					ToastUtils.showCenteredToast(
							getString(R.string.beautify__beauty_auto_fail));
					// Re-checking manual fires this listener again with the manual id, which sets
					// up manual mode; the return keeps the auto setup from running.
					group.check(R.id.rbtn_manual);
					return;
				}

				operateMode = OperateMode.AUTO;
				(brightEyesView).setOperateEnable(false);
				// Hide the manual layout and show the auto layout
				manualLayout.setVisibility(View.GONE);
				autoLayout.setVisibility(View.VISIBLE);

				if (!intensityInitialized) {
					resetIntensity();
				} else {
					intensitySeekBar.setEnabled(true);

					// After a brushed edit, the slider value no longer describes the image, so it
					// restarts at 0 without reprocessing.
					if (needsRefresh) {
						intensitySeekBar.setProgress(0);
						needsRefresh = false;
					}
				}
				break;
			}
		}
	};

	/**
     * Exit the page
     */
	final void exitActivity() {
		// Finishes first, then applies the slide-down transition for leaving the page.
		finish();
		TransitionUtils.slideDownTransition(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_help:
			ClickStatistics.recordEvent(this, "020805");
			toggleHelp();
			break;
		case R.id.btn_undo:
			ClickStatistics.recordEvent(this, "020807");
			undo();
			break;
		case R.id.btn_cancel:
			ClickStatistics.recordEvent(this, "020801");
			cancelChanges();
			break;
		case R.id.btn_ok:
			ClickStatistics.recordEvent(this, "020802");
			applyChanges();
			break;
		}

	};

	private boolean isBusy() {
		// Any pending task, save or cancel, or a finishing activity, blocks new work.
		return isFinishing() || pendingTask != null || applying || cancelling;
	}

	private void detectFaces() {
		// Auto mode is allowed when the shared control reports one or more faces.
		faceDetected = 0 != CosmesisControlHolder.getCosmesisControl().detectFaceCount();
	}

	/**
     * Show or hide the help
     */
	private void toggleHelp() {
		// Adds the help fragment if it is absent and removes it if it is present. Clicks before
		// the 500 ms delay, or clicks rejected by isRepeatedWithin(500L), are ignored.
		if (helpDelayPassed && !isRepeatedWithin(500L)) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(
					R.anim.fadedin_to_left_up,
					R.anim.fadedout_to_right_down);
			if (helpFragment.isAdded()) {
				transaction.remove(helpFragment);
				transaction.commit();
			} else {
				transaction.add(R.id.brightEye_helpView, helpFragment);
				transaction.commit();
			}
		}
	}

	/**
     * Show the help on first use
     */
	private void showFirstHelp() {

		// The preference is cleared right after, so this automatic display happens only once
		// across runs.
		if (SettingPreferences.getInstance().isFirstRunBrightEyes()) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(
					R.anim.fadedin_to_left_up,
					R.anim.fadedout_to_right_down);
			transaction.add(R.id.brightEye_helpView, helpFragment);
			transaction.commit();
			SettingPreferences.getInstance().setFirstRunBrightEyes(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauty_brighteye);

		// The order matters: initData needs the found views, bindListeners needs the helpFragment
		// made in initData, and the REFRESH_UI handling reads faceDetected from detectFaces.
		findViews();
		initData();
		bindListeners();
		detectFaces();

		sendRefreshMessage();
		scheduleHelpDelay();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		(brightEyesView).setBitmap(null);
		brightEyesView.recycleBitmaps();
		brightEyesView = null;

		BitmapUtil.recycle(bitmap);
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back first closes an open help panel; otherwise it discards changes like the cancel
		// button. The key is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (helpFragment.isAdded()) {
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.setCustomAnimations(
						R.anim.fadedin_to_left_up,
						R.anim.fadedout_to_right_down);
				transaction.remove(helpFragment);
				transaction.commit();
			} else {
				cancelChanges();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onItemToggled(int count, boolean selected) {
		if (selected) {
		    // When selected, the title background is shown only if the given count leaves no room
		    // for the title above the bottom edit area.
		    boolean showTitle =BeautyLayoutUtils.lacksRoomForTitle(count, (int)getResources().getDimension(R.dimen.beautify__edit_bottom_height));
			titleBackground.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		} else {
			titleBackground.setVisibility(View.GONE);
		}
	};

	@Override
	public void onBitmapReady(final Bitmap bitmap) {
		// A bitmap that arrives while another task is running is dropped. The first processed
		// bitmap records a usage event once per page.
		if (processing || isBusy())
			return;
		processing = true;

		pendingTask = new TaskWithProgress(this) {

			@Override
			public void runTask() {
				try {
					if (!reported) {
						reported = true;
						ClickStatistics.recordEvent(BrightEyesActivity.this, "020804");
					}

					processor.procImage(bitmap);

					BrightEyesActivity.this.bitmap = processor
							.getShowProcImage();
					brightEyesView.resetTempBitmap();
					if( operateMode == OperateMode.MANUAL ){
						// Marks the auto slider as stale, so checkListener resets it to 0 the next
						// time auto mode is chosen.
						needsRefresh = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					processing = false;
					Message msg = new Message();
					msg.what = PROCESS_AUTO;
					handler.sendMessage(msg);
					pendingTask = null;
				}
			}
		};
		pendingTask.execute();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the cancel guard so a cancel or back press works again after the page returns to
		// the foreground.
		cancelling = false;
	}
}
