/*
 * Runs a face-slimming editor with two modes: manual, where drags on the picture warp it with a
 * brush, and auto, where a slider sets a strength for automatic slimming. Each native step on
 * slimTool runs in a TaskWithProgress. The task's finally block posts a message to a main-thread
 * handler, which shows processedBitmap and refreshes the buttons, and then clears currentTask.
 * isBusy combines currentTask with the applying and cancelling flags, so a new step starts only
 * when no other is pending. Confirm commits through slimTool.ok and pushImage, and cancel calls
 * slimTool.cancel; both end by posting MSG_FINISH, which closes the activity.
 */
package com.mt.mtxx.beauty;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.ChooseThumbView;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.core.ToolSlimFaceAndBody;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import java.math.BigDecimal;

/**
 * Receives button clicks, title-bar visibility callbacks from the picture's selection, and drag
 * edits from faceView through onZoomChanged.
 */
public class SlimFaceActivity extends BaseActivity implements OnClickListener, SelectionListener,
        ZoomChangeListener {
    private final static String TAG = SlimFaceActivity.class.getSimpleName();
    /**
     * Set when a cancel starts and never cleared by the task; it stays true until onResume, so a
     * second back press or cancel tap while finishing is ignored.
     */
    private boolean cancelling = false;

    private TextView titleView, nameView;
    SlimFaceView faceView;
    private Button contrastButton;
    private ImageButton undoButton;
    private ChooseThumbView penSizeView;
    RadioGroup modeGroup;
    SeekBar intensitySeekBar;
    ViewGroup manualLayout, autoLayout;
    private View titleBar;
    PopupWindow seekBarPopup;
    OperateMode operateMode;

    HelpFragment helpFragment = null;
    FragmentTransaction transaction = null;

    ToolSlimFaceAndBody slimTool;
    /**
     * Written by worker tasks and read by the main-thread handler to redraw faceView; recycled in
     * onDestroy.
     */
    Bitmap processedBitmap;
    TaskWithProgress currentTask;
    /**
     * processing drops drags while one is running; applying guards confirm; analyticsSent makes
     * event 020504 fire once; manualTipShown shows the manual tip once; progressInitialized marks
     * the first entry into auto mode; progressStale records manual edits made since the slider was
     * last used.
     */
    boolean processing = false, applying = false, analyticsSent = false,
            flagUnused = false, faceDetected = false, manualTipShown = false,
            progressInitialized = false, progressStale = false;
    /**
     * The handler also treats code 0 like MSG_UPDATE but without refreshing the undo button;
     * MSG_DETECT is declared further down.
     */
    private final static int MSG_UPDATE = 1;
    private final static int MSG_FINISH = 2;
    /**
     * Interval passed to isRepeatedWithin so that help taps arriving too soon after the previous
     * one are dropped.
     */
    private final static int DELAY_TIME = 500;
    private int progress = 0;
    /**
     * Static, so the chosen size outlives this activity instance and is readable through
     * getBrushRadius without an instance.
     */
    private static int brushRadius = 60;

    TextView sizeText = null;

    /**
     * Maps a ratio to 50 to 90 density-independent units of radius; for example ratio 0.25 at
     * density 2 gives (50 + 10) * 2 = 120 pixels. The invalidate makes faceView redraw with the
     * new radius.
     */
    void updateBrushSize(float sizeRatio) {
        float f = DeviceUtil.getDensity();
        brushRadius = (int) ((50.0F + 40.0F * sizeRatio) * f);
        this.faceView.invalidate();
    }

    // Consumes touches so they do not reach the views underneath
    private OnTouchListener touchBlocker = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * The value popup is shown only for user drags, so a programmatic setProgress does not open
     * it; the strength is applied only when the finger lifts, not on every step.
     */
    private OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            applyIntensity(seekBar);
            BeautyLayoutUtils.dismissPopup(seekBarPopup);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                BeautyLayoutUtils.showProgressPopup(seekBarPopup, sizeText, seekBar);
            }
        }
    };

    /**
     * Does nothing without a detected face. The fraction progress / max is rounded half-up to one
     * decimal before processing; with a max of 100, progress 37 gives 0.37 and then 0.4, and
     * progress 50 gives 0.5.
     */
    private void applyIntensity(SeekBar seekBar) {
        if (faceDetected) {
            progress = seekBar.getProgress();
            float fProgress = ((float) progress) / seekBar.getMax();
            BigDecimal bigDecimal = new BigDecimal(fProgress);
            fProgress = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            runAutoSlim(fProgress);
        }
    }

    /**
     * Silently skipped when isBusy is true, so a release during another step loses that strength
     * value.
     */
    private void runAutoSlim(final float strength) {
        if (!isBusy()) {
            currentTask = new TaskWithProgress(SlimFaceActivity.this) {
                @Override
                public void runTask() {
                    try {
                        slimTool.procImageAuto(strength);
                        processedBitmap = slimTool.getShowProcImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Posted from the finally block so that the view is refreshed and
                        // currentTask cleared even when procImageAuto throws; without the clear,
                        // isBusy would stay true and block every later edit.
                        Message msg = new Message();
                        msg.what = MSG_UPDATE;
                        handler.sendMessage(msg);
                        currentTask = null;
                    }
                }
            };
            currentTask.execute();
        }
    }

    /**
     * Acts only when the button for checkedId is now checked or cannot be found. Choosing auto
     * without a face shows a toast and checks manual, which re-enters this listener with the
     * manual id.
     */
    private OnCheckedChangeListener modeChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton button = (RadioButton) group.findViewById(checkedId);
            if (button == null || button.isChecked()) {
                switch (checkedId) {
                    case R.id.rbtn_manual:
                        if (!manualTipShown) {
                            ToastUtils.showCenteredToast(getString(R.string.beautify__shoulian_tip));
                            manualTipShown = true;
                        }
                        operateMode = OperateMode.MANUAL;
                        faceView.setOperateEnable(true);
                        autoLayout.setVisibility(View.GONE);
                        manualLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rbtn_auto:
                        if (!faceDetected) {
                            ToastUtils.showCenteredToast(getString(R.string.beautify__beauty_auto_fail));
                            group.check(R.id.rbtn_manual);
                            break;
                        }
                        operateMode = OperateMode.AUTO;
                        faceView.setOperateEnable(false);
                        manualLayout.setVisibility(View.GONE);
                        autoLayout.setVisibility(View.VISIBLE);
                        // The first time auto is entered, the slider is set to 50 and applied. On
                        // later entries it is re-enabled, and if manual drags changed the picture
                        // since, the bar is reset to 0 without reprocessing.
                        if (!progressInitialized) {
                            resetIntensity();
                        } else {
                            intensitySeekBar.setEnabled(true);
                            if (progressStale) {
                                intensitySeekBar.setProgress(0);
                                progressStale = false;
                            }
                        }
                        break;
                }
            }
        }
    };

    public static int getBrushRadius() {
        return brushRadius;
    }

    /**
     * The mode choice is queued on the main looper rather than made inline, so it runs after
     * onCreate has returned and after bindListeners has registered modeChangeListener.
     */
    private void syncModeButtons() {
        Message msg = handler.obtainMessage(MSG_DETECT);
        handler.sendMessage(msg);
    }

    private static final int MSG_DETECT = 3;

    /**
     * Runs on the looper of the thread that creates the activity, so the posts made from task
     * threads update views on the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, MSG_FINISH included, so it reads slimTool even while the
            // activity is closing.
            updateContrastButton();
            switch (msg.what) {
                case 0:
                    // faceView is nulled in onDestroy, so results from a task that finishes after
                    // destruction are not drawn.
                    if (faceView != null) {
                        faceView.setBitmap(processedBitmap);
                        faceView.setStartEnabled(false);
                        faceView.setEndEnabled(false);
                        faceView.invalidate();
                    }
                    break;
                case MSG_UPDATE:
                    if (faceView != null) {
                        faceView.setBitmap(processedBitmap);
                        faceView.setStartEnabled(false);
                        faceView.setEndEnabled(false);
                        faceView.invalidate();
                    }
                    updateUndoButton();
                    break;
                case MSG_FINISH:
                    finishActivity();
                    break;
                case MSG_DETECT:
                    // The event id records whether a face was found; checking a radio button fires
                    // modeChangeListener, which sets up the matching mode.
                    ClickStatistics.onEvent(faceDetected ? "020508" : "020509");
                    if (modeGroup != null) {
                        if (faceDetected) {
                            modeGroup.check(R.id.rbtn_auto);
                        } else {
                            modeGroup.check(R.id.rbtn_manual);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The compare button is usable only once slimTool reports the shown image differs from the
     * original.
     */
    final void updateContrastButton() {
        if (slimTool.isOriginalImage()) {
            contrastButton.setEnabled(false);
        } else {
            contrastButton.setEnabled(true);
        }
    }

    /**
     * progressInitialized is set even if applyIntensity was skipped because a task was running.
     */
    final void resetIntensity() {
        intensitySeekBar.setProgress(50);
        modeGroup.check(faceDetected ? R.id.rbtn_auto : R.id.rbtn_manual);
        applyIntensity(intensitySeekBar);
        progressInitialized = true;
        progressStale = false;
    }

    /**
     * applying is set on the main thread before the task starts and cleared in the worker's
     * finally block; faceView is disabled so no drag starts during the commit. If nothing was
     * processed, the edit session is cancelled instead of pushed, and no statistics event is sent.
     */
    private void confirmEdits() {
        if (!isBusy() && !applying) {
            applying = true;
            faceView.setEnabled(false);
            currentTask = new TaskWithProgress(SlimFaceActivity.this) {
                @Override
                public void runTask() {
                    try {
                        if (slimTool.isProcessed()) {
                            slimTool.ok();
                            // Hands the committed result to the shared cosmesis control as a new
                            // image state.
                            CosmesisControlHolder.getCosmesisControl().pushImage();
                            if (faceDetected) {
                                // Events distinguish auto from manual when a face exists, and use
                                // a separate id when none was found.
                                ClickStatistics.onEvent(operateMode == OperateMode.AUTO ? "020510" : "020511");
                            } else {
                                ClickStatistics.onEvent("020512");
                            }
                        } else {
                            slimTool.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        applying = false;
                        handler.sendEmptyMessage(MSG_FINISH);
                        currentTask = null;
                    }
                }
            };
            currentTask.execute();
        }
    }

    /**
     * Unlike confirm, no processed check is made; the tool is always cancelled.
     */
    private void cancelEdits() {
        if (!isBusy() && !cancelling) {
            cancelling = true;
            faceView.setEnabled(false);
            currentTask = new TaskWithProgress(SlimFaceActivity.this) {
                @Override
                public void runTask() {
                    // As when confirming, an exception from cancel still posts the finish message
                    // and clears the task field.
                    try {
                        slimTool.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        handler.sendEmptyMessage(MSG_FINISH);
                        currentTask = null;
                    }
                }
            };
            currentTask.execute();
        }
    }

    /**
     * Runs on the calling thread, unlike the other edits. The slider is reset to 0 because the
     * undone state no longer matches its value. Message 1 equals MSG_UPDATE, so the undo button is
     * refreshed too; if undo throws, no message is posted and the view keeps its old bitmap.
     */
    private void undoEdit() {
        Message msg = new Message();
        try {
            slimTool.undo();
            processedBitmap = slimTool.getShowProcImage();
            intensitySeekBar.setProgress(0);
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds or removes the same helpFragment instance in the shoulian_helpView container, so each
     * accepted tap flips its visibility.
     */
    private void toggleHelp() {
        // Ignore taps that follow the previous one too quickly
        if (isRepeatedWithin(DELAY_TIME)) {
            return;
        }
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
        if (helpFragment.isAdded()) {
            transaction.remove(helpFragment);
            transaction.commit();
        } else {
            transaction.add(R.id.shoulian_helpView, helpFragment);
            transaction.commit();
        }
    }

    /**
     * Shown automatically only while the first-run preference is set, and the preference is
     * cleared right after so later launches skip it.
     */
    private void showHelpOnStart() {
        if (SettingPreferences.getInstance().isFirstRunSlimFace()) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
            transaction.add(R.id.shoulian_helpView, helpFragment);
            transaction.commit();
            SettingPreferences.getInstance().setFirstRunSlimFace(false);
        }
    }

    final void updateUndoButton() {
        try {
            if (slimTool.isCanUndo()) {
                undoButton.setEnabled(true);
            } else {
                undoButton.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void finishActivity() {
        finish();
        TransitionUtils.slideDownTransition(SlimFaceActivity.this);
    }

    /**
     * Any nonzero face count, not only one, counts as detected.
     */
    private void detectFaces() {
        faceDetected = CosmesisControlHolder.getCosmesisControl().detectFaceCount() != 0;
    }

    /**
     * New work is refused while the activity is finishing, while a task is pending, or while
     * confirm or cancel is in progress.
     */
    private boolean isBusy() {
        return isFinishing() || (currentTask != null) || applying || cancelling;
    }

    /**
     * The order matters: initTool needs the views found by findViews, bindListeners uses the
     * helpFragment created in initTool, and faceDetected must be set before the MSG_DETECT message
     * is handled.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.beauty_shoulian);
        findViews();
        initTool();
        bindListeners();
        detectFaces();
        syncModeButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag so a cancel attempted earlier does not block later ones after the
        // activity returns.
        cancelling = false;
    }

    @Override
    protected String getFlurryEvent() {
        return "瘦脸瘦身";
    }

    /**
     * Back is always consumed: it closes the help panel when shown, otherwise it behaves like the
     * cancel button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (helpFragment.isAdded()) {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
                transaction.remove(helpFragment);
                transaction.commit();
            } else {
                cancelEdits();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        nameView = (TextView) findViewById(R.id.txt_name);
        faceView = (SlimFaceView) findViewById(R.id.imageview_shoulian);
        faceView.setChangeViewListener(this);
        undoButton = (ImageButton) findViewById(R.id.btn_undo);
        penSizeView = (ChooseThumbView) findViewById(R.id.sb_penSize);
        modeGroup = (RadioGroup) findViewById(R.id.radiogroup);
        intensitySeekBar = (SeekBar) findViewById(R.id.seekbar_intensity);
        manualLayout = (ViewGroup) findViewById(R.id.layout_manual);
        autoLayout = (ViewGroup) findViewById(R.id.layout_auto);
        titleBar = findViewById(R.id.title_bg);
    }

    /**
     * Binds the tool to the native environment and shows its initial image. Ratio 0.25 gives a
     * radius of 60 units times density, and penSizeView is placed at position 1 to match. The
     * popup is built only if none exists yet.
     */
    protected void initTool() {
        slimTool = new ToolSlimFaceAndBody();
        slimTool.init(CosmesisControlHolder.nativeEnvironment.getJni());
        processedBitmap = slimTool.getShowProcImage();
        updateUndoButton();
        titleView.setText(getString(R.string.beautify__shoulian));
        nameView.setText(getString(R.string.beautify__shoulian_rect));
        updateBrushSize(0.25F);
        penSizeView.setmPosition(1);
        faceView.setBitmap(processedBitmap);

        helpFragment = HelpFragment.newInstance(1602);

        if (seekBarPopup == null) {
            View view = View.inflate(this, R.layout.seekbar_popupview, null);
            sizeText = (TextView) view.findViewById(R.id.txt_size);
            seekBarPopup = new PopupWindow(view, BeautyLayoutUtils.ARROW_WIDTH, BeautyLayoutUtils.ARROW_OFFSET);
        }
    }

    /**
     * The compare button starts disabled; the handler enables it after the first edit changes the
     * image.
     */
    protected void bindListeners() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);
        findViewById(R.id.btn_undo).setOnClickListener(this);
        contrastButton = (Button) findViewById(R.id.pic_contrast);
        contrastButton.setOnTouchListener(new ContrastTouchListener(this));
        contrastButton.setEnabled(false);
        penSizeView.setOnCheckedPositionListener(new SlimFaceSeekListener(this));
        faceView.setOnSlimFaceListener(this);

        helpFragment.setListener(new SlimFaceFragmentListener(this));
        showHelpOnStart();

        modeGroup.setOnCheckedChangeListener(modeChangeListener);
        intensitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        autoLayout.setOnTouchListener(touchBlocker);
        manualLayout.setOnTouchListener(touchBlocker);
    }

    /**
     * Each button logs its statistics event before acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                ClickStatistics.recordEvent(SlimFaceActivity.this, "020502");
                confirmEdits();
                break;
            case R.id.btn_cancel:
                ClickStatistics.recordEvent(SlimFaceActivity.this, "020501");
                cancelEdits();
                break;
            case R.id.btn_undo:
                ClickStatistics.recordEvent(SlimFaceActivity.this, "020507");
                undoEdit();
                break;
            case R.id.btn_help:
                ClickStatistics.recordEvent(SlimFaceActivity.this, "020505");
                toggleHelp();
                break;
        }
    }

    /**
     * Drags with fx or fy outside 0..1 are ignored, as are drags arriving while a previous one is
     * still processing. The brush is divided by m, so a radius of 120 at m = 2 becomes 60. The six
     * values go to procImage with the count 6; processing is set here and cleared in the task's
     * finally block on the worker thread.
     */
    @Override
    public void onZoomChanged(final float fx, final float fy,
                              final float dx, final float dy, float m) {
        if (fx < 0 || fy < 0 || fx > 1 || fy > 1 || processing) {
            return;
        }
        processing = true;
        if (!analyticsSent) {
            analyticsSent = true;
            ClickStatistics.recordEvent(SlimFaceActivity.this, "020504");
        }
        final float brush = brushRadius / m;
        final float[] params = {fx, fy, dx, dy, brush, 10f};
        currentTask = new TaskWithProgress(SlimFaceActivity.this) {
            @Override
            public void runTask() {
                try {
                    slimTool.procImage(params, 6);
                    processedBitmap = slimTool.getShowProcImage();
                    // A manual drag marks the slider stale so that returning to auto mode resets
                    // it to 0.
                    if (operateMode == OperateMode.MANUAL) {
                        progressStale = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    processing = false;
                    Message msg = new Message();
                    msg.what = MSG_UPDATE;
                    handler.sendMessage(msg);
                    currentTask = null;
                }
            }
        };
        currentTask.execute();
    }

    /**
     * faceView drops the bitmap before it is recycled, and the nulled field makes late handler
     * messages skip drawing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        faceView.setBitmap(null);
        faceView.release();
        faceView = null;
        BitmapUtil.recycle(processedBitmap);
    }

    @Override
    public void onSelectionChanged(final int top, boolean touchFinish) {
        // While dragging the title bar is hidden; once the touch ends it returns only if there is
        // too little room above the picture for the title without it.
        if (touchFinish) {
            // The distance from the top and the bottom bar height in pixels decide whether the
            // title has room.
            final boolean usable = BeautyLayoutUtils.lacksRoomForTitle(top,
                    (int) getResources().getDimension(R.dimen.beautify__edit_bottom_height));
            titleBar.setVisibility(usable ? View.VISIBLE : View.GONE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }
}
